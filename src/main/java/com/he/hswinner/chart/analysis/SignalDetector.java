/*
 * Classifies a candle list as a bottom or top signal and attaches the price range behind it.
 * detectSignal checks bottom before top, so a bottom signal wins when both would match; without a
 * signal the range keeps its zeros.
 */
package com.he.hswinner.chart.analysis;

import com.he.hswinner.chart.analysis.model.Candle;
import com.he.hswinner.chart.analysis.model.PriceRange;
import com.he.hswinner.chart.analysis.model.SignalResult;

import java.util.HashMap;
import java.util.List;

public class SignalDetector {
    /**
     * PatternIndexer has no fields, so one instance serves all calls.
     */
    PatternIndexer indexer = new PatternIndexer();
    
    public SignalResult detectSignal(List candles) {
        SignalResult result = new SignalResult();
        PriceRange range = new PriceRange();
        
        int signal = SignalCodes.NO_SIGNAL, start=0, end=0;
        double low=0.0, high=0.0;
        
        // fewer than 25 candles leave the result without a signal
        if (candles.size() >= 25) {
            signal=indexer.findBottomSignal(candles);
            if (signal == SignalCodes.NO_SIGNAL) 
                signal = indexer.findTopSignal(candles);
            if (signal != SignalCodes.NO_SIGNAL) {
                // With at least 25 candles the list is not empty, so the map always holds both
                // keys read below.
                HashMap extreme = indexer.findExtremes(candles);
                
                int st = ((Integer) extreme.get("idxhigh")).intValue();
                int sb = ((Integer) extreme.get("idxlow")).intValue();
                // The range starts at whichever extreme came first: highest high at 7 and lowest
                // close at 15 give start 7.
                start = st < sb ? st : sb;
                
                // findExtremes skips the last day, so the range ends at the last index it
                // examined: 30 candles give 28.
                end = candles.size()-2;
                if (SignalCodes.BOTTOM_PRIMARY == signal || SignalCodes.TOP_PRIMARY == signal) {
                    high = ((Candle) candles.get(st)).getHigh();
                    low = ((Candle) candles.get(sb)).getClose();
                }
                else if (SignalCodes.BOTTOM_SECONDARY == signal || SignalCodes.TOP_SECONDARY == signal) {
                    high = ((Candle) candles.get(sb)).getClose();
                    low = ((Candle) candles.get(st)).getHigh();
                }
            }
        }
        range.setStartIndex(start);
        range.setEndIndex(end);
        range.setStartPrice(high);
        range.setEndPrice(low);
        result.setIndex(signal);
        result.setRange(range);
        return result;
    }

}
