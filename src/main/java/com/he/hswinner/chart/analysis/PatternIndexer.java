package com.he.hswinner.chart.analysis;

import com.he.hswinner.chart.analysis.model.Candle;
import com.he.hswinner.chart.analysis.model.ExtremeValues;

import java.util.HashMap;
import java.util.List;

public class PatternIndexer {

    /** 
     * For a certain candlestick chart, computes its trend sign at specified day.
     * Going backwards, days whose low equals their open are skipped.
     * <ul>
     * <li>returns 1 if it is an up trend;</li>
     * <li>returns -1 if it is a down trend (open above low).</li> 
     * </ul>
     * 
     * @param   candles        List     market data of a certain stock
     * @param   index          int      index of the day within list to compute trend
     * @return  trend          int      Trend direction. 1: up trend, -1: down trend
     */
    public int findTrendAt(List candles, int index) {
        int curr = index;
        // Stops at index 0, so if every day back to the first has low equal to open, day 0 decides
        // and yields 1.
        while (curr > 0) {
            // Exact double equality; a low that differs from the open only by rounding is not
            // skipped.
            if (((Candle) candles.get(curr)).getLow() == ((Candle) candles.get(curr)).getOpen())
                curr--;
            else
                break;
        }
        return (((Candle) candles.get(curr)).getOpen() > ((Candle) candles.get(curr)).getLow()) ?-1:1;
    }
    
    /** 
     * For a certain candlestick, finds the highest and lowest of its moving averages
     * and their positions among them.
     */
    public ExtremeValues computeExtremes(Candle candle) {
        int idxhigh=0, idxlow=0;
        double high, low;
        ExtremeValues eval = new ExtremeValues();
        // The order fixes what each index means: 0 is ma5, 1 ma10, 2 ma20, 3 ma30, 4 ma60, 5
        // ma120.
        Double[] values = new Double[] {candle.getMa5(), candle.getMa10(), 
                           candle.getMa20(), candle.getMa30(),
                           candle.getMa60(), candle.getMa120()};
        high=values[0].doubleValue(); low=values[0].doubleValue();
        for (int i=1; i<6; i++) {
            // Strict comparisons keep the earliest position on ties. If all six averages are
            // equal, both indexes stay 0, which callers read as ma5 being both the highest and the
            // lowest.
            if (high < values[i].doubleValue()) {
                high = values[i].doubleValue(); idxhigh=i;
            }
            if (low > values[i].doubleValue()) {
                low = values[i].doubleValue(); idxlow=i;
            }
        }
        eval.setHigh(high);
        eval.setLow(low);
        eval.setHighIndex(idxhigh);
        eval.setLowIndex(idxlow);
        return eval;
    }
    
    /** 
     * Finds the indexes of the historical highest and lowest prices; the last
     * day is not taken into account.
     * 
     * @param    candles      List     market data of a certain stock 
     * @return   extremes     HashMap    The indexes of highest and lowest prices ("idxhigh", "idxlow"),
     *                                   empty if the list is empty
     */
    public HashMap findExtremes(List candles) {
        double high, low;
        int idxhigh=0, idxlow=0;
        HashMap extremes = new HashMap();
        if (candles.size() > 0) {
            // The highest is measured on highs but the lowest on closes.
            high = ((Candle) candles.get(0)).getHigh();
            low = ((Candle) candles.get(0)).getClose();
            // Stops before the last element; with one or two candles nothing past index 0 is
            // checked and both indexes are 0.
            for (int i = 1; i < candles.size()-1; i++) {
                // Ties move to the later day, e.g. highs 5, 7, 7, 3 give idxhigh 2, since the last
                // day is excluded.
                if (high <= ((Candle) candles.get(i)).getHigh()) {
                    high = ((Candle) candles.get(i)).getHigh(); idxhigh=i;
                }
                if (low >= ((Candle) candles.get(i)).getClose()) {
                    low = ((Candle) candles.get(i)).getClose(); idxlow=i;
                }
            }
            extremes.put("idxhigh", idxhigh);
            extremes.put("idxlow", idxlow);
        }
        return extremes;
    }
    
    /** 
     * Looks forward for consecutive days whose trend matches the expected direction
     * (up for primary, down otherwise) until two are counted. While one is counted,
     * a non-matching day resets the count. Days whose pattern lies between
     * PATTERN_THRESHOLD and -1 only count when their pattern equals the previous day's.
     * 
     * @param   candles          List     market data of a certain stock
     * @param   current          int      The starting index to look for continuous patterns.
     * @param   counter          int      Trend occurrence count.
     * @param   primary          boolean  Identify whether primary trend  
     * @return  results          HashMap  The index where the search stopped ("cidx") and the 
     *                                      number of consecutive days that the trend occurs ("ccts").
     */
    public HashMap countStreak(List candles, int current, int counter, boolean primary) {
        HashMap result = new HashMap();
        int counts = counter, curr = current;
        // If two counts are never reached, the loop exits with curr equal to the list size, which
        // callers never accept as a signal.
        for (; curr < candles.size(); curr++) {
            if (0 == counts) {
                // Reads the previous day, so current must be at least 1; callers guard with
                // endIndex != 0. A pattern of -1, the Candle default, falls outside this band and
                // takes the plain trend branch.
                if (((Candle) candles.get(curr)).getPattern() > SignalCodes.PATTERN_THRESHOLD && ((Candle) candles.get(curr)).getPattern() < -1) {
                    if (((Candle) candles.get(curr)).getPattern() == ((Candle) candles.get(curr - 1)).getPattern() &&
                        ((primary && this.findTrendAt(candles, curr) > 0) || (!primary && this.findTrendAt(candles, curr) < 0))) {
                        counts++;
                    }
                } else if ((primary && this.findTrendAt(candles, curr) > 0) || (!primary && this.findTrendAt(candles, curr) < 0)) {
                    counts++;
                }
            } else if (1 == counts) {
                if (((Candle) candles.get(curr)).getPattern() > SignalCodes.PATTERN_THRESHOLD && ((Candle) candles.get(curr)).getPattern() < -1) {
                    // A day in the band whose pattern differs from the previous day's is passed
                    // over: the count neither grows nor resets.
                    if (((Candle) candles.get(curr)).getPattern() == ((Candle) candles.get(curr - 1)).getPattern()) {
                        if ((primary && this.findTrendAt(candles, curr) > 0) || (!primary && this.findTrendAt(candles, curr) < 0))
                            counts++;
                        else
                            counts = 0;
                    }
                } else if ((primary && this.findTrendAt(candles, curr) > 0) || (!primary && this.findTrendAt(candles, curr) < 0))
                    counts++;
                else
                    counts = 0;
            }
            // On the second count, cidx is the day where that count landed.
            if (counts == 2)
                break;
        }
        result.put("cidx", curr);
        result.put("ccts", counts);
        return result;
    }

    /** 
     * In terms of the historical records and the relevant trends, looking for occurrence
     * of bottom signals.
     * 
     * @param   candles          List     market data of a certain stock
     * @return  signal           int      BOTTOM_PRIMARY, BOTTOM_SECONDARY or -1 if there is no signal
     */
    public int findBottomSignal(List candles) {
        int curr, prev, idxhigh, idxlow, counts, endIndex;
        int length = candles.size();
        int start = length - 1, end = length;

        // Needs a non-empty list; an empty one throws here.
        ExtremeValues eval = computeExtremes((Candle) candles.get(end - 1));
        idxhigh = eval.getHighIndex();
        idxlow = eval.getLowIndex();

        // No signal unless the first moving average is the highest or the lowest
        // one on the latest day.
        if (idxhigh > 0 && idxlow > 0)
            return SignalCodes.NO_SIGNAL;
        
        // find 1st. occurrence of trend sign
        boolean primary = idxhigh == 0 ? true : ( idxlow == 0 ? false : false);
        // If both indexes are 0, primary is chosen. The last day already passed the check above,
        // so the first pass never breaks and the search in effect begins one day earlier.
        curr = end - 1;
        do {
            // stop where the first moving average is no longer the highest (primary) or the lowest
            eval = computeExtremes((Candle) candles.get(curr));
            idxhigh = eval.getHighIndex();
            idxlow = eval.getLowIndex();

            if ((primary && idxhigh > 0) || (!primary && idxlow > 0))
                break;
            curr--;
        } while (curr >= 0);
        // curr below 0 means the first average kept its extreme position through the whole list,
        // so there is no signal.
        if (curr >= 0) {
            // find 2nd. occurrence of trend sign
            prev = curr - 1;
            while (prev >= 0) {
                // stop where the first moving average is the lowest (primary) or the highest,
                // give up where it is the highest (primary) or the lowest again
                eval = computeExtremes((Candle) candles.get(prev));
                idxhigh = eval.getHighIndex();
                idxlow = eval.getLowIndex();
                if ((primary && idxlow == 0) || (!primary && idxhigh == 0))
                    break;
                    
                if ((primary && idxhigh == 0) || (!primary && idxlow == 0))
                    return SignalCodes.NO_SIGNAL;
                prev--;
            }

            // endIndex is at most the last index, because the last day never stops the first
            // search.
            if (prev >= 0) {
                // start counting one day later unless the day of the 1st. occurrence already
                // shows the expected trend (up for primary, down for secondary)
                endIndex = ((primary && findTrendAt(candles, curr) > 0) ||
                    (!primary && findTrendAt(candles, curr) < 0)) ? curr : 
                    curr + 1;
                // Keeps countStreak from reading the day before index 0.
                if (endIndex != 0) {
                    HashMap result = this.countStreak(candles, endIndex, 0, primary);
                    counts = ((Integer)result.get("ccts")).intValue();
                    // cidx equals length-1 only if the second count landed on the latest day; a
                    // streak finished earlier, or never finished, gives no signal.
                    curr = ((Integer)result.get("cidx")).intValue();
                    // identify the trend occurrence pattern
                    if (counts == 2 && curr == length-1) {
                        return (primary) ? SignalCodes.BOTTOM_PRIMARY :
                            SignalCodes.BOTTOM_SECONDARY;
                    }
                }
            }
        }
        return SignalCodes.NO_SIGNAL;
    }

    /** 
     * In terms of the historical records and the relevant trends, looking for occurrence
     * of top signals.
     * 
     * @param   candles          List     market data of a certain stock
     * @return  signal           int      TOP_PRIMARY, TOP_SECONDARY or -1 if there is no signal
     */
    public int findTopSignal(List candles) {
        int curr, idxhigh, idxlow, counts, endIndex;
        int length = candles.size();
        int end = length;
        
        // Works like findBottomSignal but skips the search for a second occurrence. It also needs
        // a non-empty list.
        ExtremeValues eval = computeExtremes((Candle) candles.get(end - 1));
        idxhigh = eval.getHighIndex();
        idxlow = eval.getLowIndex();

        // No signal unless the first moving average is the highest or the lowest
        // one on the latest day.
        if (idxhigh > 0 && idxlow > 0)
            return SignalCodes.NO_SIGNAL;

        // find 1st. occurrence of trend sign
        boolean primary = idxhigh == 0 ? true : false;
        // Starts one day before the last, which already passed the check above; a single-candle
        // list ends with curr at -1 and no signal.
        curr = end - 2;
        while (curr >= 0) {
            // stop where the first moving average is no longer the highest (primary) or the lowest
            eval = computeExtremes((Candle) candles.get(curr));
            idxhigh = eval.getHighIndex();
            idxlow = eval.getLowIndex();

            if ((primary && idxhigh > 0) || (!primary && idxlow > 0))
                break;
            curr--;
        }

        if (curr >= 0) {
            // start counting one day later unless the day of the occurrence already
            // shows the expected trend (up for primary, down for secondary)
            endIndex = ((primary && findTrendAt(candles, curr) > 0) ||
                (!primary && findTrendAt(candles, curr) < 0)) ? curr : 
                curr + 1;
            // Here curr may be 0, so this guard keeps countStreak from reading index -1.
            if (endIndex != 0) {
                HashMap result = this.countStreak(candles, endIndex, 0, primary);
                counts = ((Integer)result.get("ccts")).intValue();
                // As in findBottomSignal, only a second count landing on the latest day yields a
                // signal.
                curr = ((Integer)result.get("cidx")).intValue();
                // identify the trend occurrence pattern
                if (counts == 2 && curr == length - 1) {
                    return (primary) ? SignalCodes.TOP_PRIMARY :
                        SignalCodes.TOP_SECONDARY;
                }
            }
        }
        return SignalCodes.NO_SIGNAL;
    }

}
