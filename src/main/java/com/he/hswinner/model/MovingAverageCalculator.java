/*
 * Builds six price lines from a list of items, one for each period argument n1 to n6. For each
 * period n, compute takes three averages of the same price series: a recursive smoothed average
 * over n, a simple average over 2n items and a simple average over 4n items. It lines the three up
 * on the same item and stores their mean. priceAt chooses which item value serves as the price.
 * The six result lists are fields that compute clears and refills on every call, and the getters
 * hand them out directly.
 */
package com.he.hswinner.model;

import com.he.hswinner.chart.TechnicalIndicators;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MovingAverageCalculator {
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators chartModel = new TechnicalIndicators();
    /**
     * These six lists are the results, and each getter returns the list object itself. A caller
     * that keeps a reference will see it cleared and refilled by the next compute.
     */
    private List mainLine = new ArrayList();
    private List secondLine = new ArrayList();
    private List thirdLine = new ArrayList();
    private List fourthLine = new ArrayList();
    private List fifthLine = new ArrayList();
    private List sixthLine = new ArrayList();

    
    /**
     * Output entry k belongs to item k+period-1, so the list is items.size()-period+1 long, or
     * empty when there are fewer items than period. For example, period 3 with prices 10, 20, 30,
     * 40 gives 30, then 30+(40-30)/3 = 33.333.
     */
    private List smoothedAverage(List items, int period, int priceType) {
        List movingAverage = new ArrayList();

        for (int i = period - 1; i < items.size(); i++) {
            // The first entry is the single price at index period-1, not an average of the first
            // period prices.
            if (i == period - 1) {
                movingAverage.add(Double.valueOf(priceAt(items, i, priceType)));
            } else {
                // Index i-period is the previous output entry, because output k maps to item
                // k+period-1. Each step moves the previous value one period-th of the way toward
                // the new price.
                double nextValue = ((Double) movingAverage.get(i - period)).doubleValue() + ((priceAt(items, i, priceType) - ((Double) movingAverage.get(i - period)).doubleValue()) / (double) period);
                movingAverage.add(Double.valueOf(nextValue));
            }
        }

        return movingAverage;
    }


    /**
     * Simple average over a window of 2*period items ending at item i, so entry k belongs to item
     * k+2*period-1. For example, period 2 with prices 1 to 5 gives (1+2+3+4)/4 = 2.5, then 3.5.
     */
    private List averageWindow2(List items, int period, int priceType) {
        List movingAverage = new ArrayList();

       

        for (int i = 0; i < items.size(); i++) {
            if (i >= 2 * period - 1) {
                Double total = Double.valueOf(0.0d);

                for (int j = 0; j < 2 * period; j++) {
                    // The index runs from i-(2*period-1) up to i, so every window has exactly
                    // 2*period items and never reads before index 0.
                    total = Double.valueOf(total.doubleValue() + priceAt(items, (i + j) - (2 * period - 1), priceType));
                }

                movingAverage.add(Double.valueOf(total.doubleValue() / (double) (2 * period)));
            }
        }

        return movingAverage;
    }

    /**
     * Same as averageWindow2 but over 4*period items, so entry k belongs to item k+4*period-1 and
     * the list is items.size()-4*period+1 long.
     */
    private List averageWindow4(List items, int period, int priceType) {
        List movingAverage = new ArrayList();

        

        for (int i = 0; i < items.size(); i++) {
            if (i >= 4 * period - 1) {
                Double total = Double.valueOf(0.0d);

                for (int j = 0; j < 4 * period; j++) {
                    total = Double.valueOf(total.doubleValue() + priceAt(items, (i + j) - (4 * period - 1), priceType));
                }

                movingAverage.add(Double.valueOf(total.doubleValue() / (double) (4 * period)));
            }
        }

        return movingAverage;
    }

    /**
     * Every element is cast to GoodsItem, so any other element type throws ClassCastException.
     * priceType 0 to 4 pick weight, length, gross weight, width, or the mean of length and width.
     * Any other priceType gives 0.0 for every item, so all six lines come out as zeros.
     */
    private double priceAt(List items, int i, int priceType) {
        double at = 0.0d;

        switch (priceType) {
            case 0:
                at = ((GoodsItem) items.get(i)).getWeight();

                break;

            case 1:
                at = ((GoodsItem) items.get(i)).getLength();

                break;

            case 2:
                at = ((GoodsItem) items.get(i)).getGrossWeight();

                break;

            case 3:
                at = ((GoodsItem) items.get(i)).getWidth();

                break;

            case 4:
                at = (((GoodsItem) items.get(i)).getLength() + ((GoodsItem) items.get(i)).getWidth()) / 2.0d;

                break;
        }

        return at;
    }

    public List getMainLine() {
        return mainLine;
    }

    /**
     * Each period must be at least 1: with zero or less, smoothedAverage reads a negative index
     * and the List lookup throws.
     */
    public void compute(List items, int n1, int n2, int n3, int n4, int n5, int n6, int priceType) {
    	// The lists are cleared before the null or empty check, so bad input leaves all six empty
    	// instead of keeping earlier results.
    	mainLine.clear();
    	secondLine.clear();
    	thirdLine.clear();
    	fourthLine.clear();
    	fifthLine.clear();
    	sixthLine.clear();
    	
    	if (items== null || items.size() == 0) {
            return;
        }
        List line1ref1 = new ArrayList();
        List line1ref2 = new ArrayList();
        List line1ref3 = new ArrayList();
        line1ref1 = smoothedAverage(items, n1, priceType);
        line1ref2 = averageWindow2(items, n1, priceType);
        line1ref3 = averageWindow4(items, n1, priceType);

        // Index i of the 4n average, i+3n of the smoothed average and i+2n of the 2n average all
        // belong to item i+4n-1, so the three are averaged at the same item. For example, n=1 with
        // prices 10, 20, 30, 40 gives 40, 35 and 25, so mainLine[0] is 33.333.
        for (int i = 0; i < line1ref3.size(); i++) {
        	double a=((Double) line1ref1.get(i + n1 * 3)).doubleValue();
        	double b=((Double) line1ref2.get(i + n1 * 2)).doubleValue();
        	double c=((Double) line1ref3.get(i)).doubleValue();
        	double value = (a + b + c) / 3.0d;
            mainLine.add(Double.valueOf(value));
        }


        // Lines two to six repeat the main-line steps with their own period, so each line is
        // independent. Each is items.size()-4n+1 long, or empty when there are fewer than 4n
        // items.
        List line2ref1 = new ArrayList();
        List line2ref2 = new ArrayList();
        List line2ref3 = new ArrayList();
        line2ref1 = smoothedAverage(items, n2, priceType);
        line2ref2 = averageWindow2(items, n2, priceType);
        line2ref3 = averageWindow4(items, n2, priceType);

        for (int i = 0; i < line2ref3.size(); i++) {
        	double a=((Double) line2ref1.get(i + n2 * 3)).doubleValue();
        	double b=((Double) line2ref2.get(i + n2 * 2)).doubleValue();
        	double c=((Double) line2ref3.get(i)).doubleValue();
        	double value = (a + b + c) / 3.0d;
            secondLine.add(Double.valueOf(value));
        }

        List line3ref1 = new ArrayList();
        List line3ref2 = new ArrayList();
        List line3ref3 = new ArrayList();
        line3ref1 = smoothedAverage(items, n3, priceType);
        line3ref2 = averageWindow2(items, n3, priceType);
        line3ref3 = averageWindow4(items, n3, priceType);

        for (int i = 0; i < line3ref3.size(); i++) {
        	double a=((Double) line3ref1.get(i + n3 * 3)).doubleValue();
        	double b=((Double) line3ref2.get(i + n3 * 2)).doubleValue();
        	double c=((Double) line3ref3.get(i)).doubleValue();
        	double value = (a + b + c) / 3.0d;
            thirdLine.add(Double.valueOf(value));
        }

        List line4ref1 = new ArrayList();
        List line4ref2 = new ArrayList();
        List line4ref3 = new ArrayList();
        line4ref1 = smoothedAverage(items, n4, priceType);
        line4ref2 = averageWindow2(items, n4, priceType);
        line4ref3 = averageWindow4(items, n4, priceType);

        for (int i = 0; i < line4ref3.size(); i++) {
        	double a=((Double) line4ref1.get(i + n4 * 3)).doubleValue();
        	double b=((Double) line4ref2.get(i + n4 * 2)).doubleValue();
        	double c=((Double) line4ref3.get(i)).doubleValue();
        	double value = (a + b + c) / 3.0d;
            fourthLine.add(Double.valueOf(value));
        }
        List line5ref1 = new ArrayList();
        List line5ref2 = new ArrayList();
        List line5ref3 = new ArrayList();
        line5ref1 = smoothedAverage(items, n5, priceType);
        line5ref2 = averageWindow2(items, n5, priceType);
        line5ref3 = averageWindow4(items, n5, priceType);

        for (int i = 0; i < line5ref3.size(); i++) {
        	double a=((Double) line5ref1.get(i + n5 * 3)).doubleValue();
        	double b=((Double) line5ref2.get(i + n5 * 2)).doubleValue();
        	double c=((Double) line5ref3.get(i)).doubleValue();
        	double value = (a + b + c) / 3.0d;
            fifthLine.add(Double.valueOf(value));
        }
        
        // The sixth line uses n6 and, like the others, starts at item 4*n6-1.
        List line6ref1 = new ArrayList();
        List line6ref2 = new ArrayList();
        List line6ref3 = new ArrayList();
        line6ref1 = smoothedAverage(items, n6, priceType);
        line6ref2 = averageWindow2(items, n6, priceType);
        line6ref3 = averageWindow4(items, n6, priceType);

        for (int i = 0; i < line6ref3.size(); i++) {
        	double a=((Double) line6ref1.get(i + n6 * 3)).doubleValue();
        	double b=((Double) line6ref2.get(i + n6 * 2)).doubleValue();
        	double c=((Double) line6ref3.get(i)).doubleValue();
        	double value = (a + b + c) / 3.0d;
            sixthLine.add(Double.valueOf(value));
        }
         
    }

    /**
     * These getters return the same live lists as getMainLine, with the same reuse on the next
     * compute.
     */
    public List getSecondLine() {
        return secondLine;
    }

    public List getThirdLine() {
        return thirdLine;
    }

    public List getFourthLine() {
        return fourthLine;
    }
    
    public List getFifthLine() {
        return fifthLine;
    }
    
    public List getSixthLine() {
        return sixthLine;
    }
    
}
