/*
 * Computes chart indicators from a list of GoodsItem records. Each public method takes the list,
 * one or more window lengths and an index, and reads getLength, getWidth, getGrossWeight and
 * getWeight as its price fields. Composite indicators call shared helpers on the same list:
 * highest, lowest, movingAverage, emaDifference, trueRange, upDayRatio, smoothedStochastic and
 * tripleEma. Depending on the method, an index whose window does not fit gives a null map,
 * Double.MAX_VALUE or 0. tripleEma and trix share three cached EMA lists, which prepareTripleEma
 * must fill for the same list and period before tripleEma extends them.
 */
package com.he.hswinner.chart;

import com.he.hswinner.model.GoodsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The only instance state is the three EMA caches. One instance therefore holds the triple EMA of
 * just one list and period at a time, until prepareTripleEma is called again.
 */
public class TechnicalIndicators { // 技术指标计算类
   /**
    * The argument named period is used as an item index. The result is the mean of that item's
    * getLength, getWidth and getGrossWeight. For example, 12, 9 and 10 give 31 / 3 ≈ 10.33.
    * commodityChannelIndex calls this once for each index in its window.
    */
   public double typicalPrice(List data, int period) {
	 return (((GoodsItem) data.get(period))
                .getLength() + ((GoodsItem) data.get(period))
                .getWidth() + ((GoodsItem) data.get(period))
                .getGrossWeight()) / 3.0D;
   }

   /**
    * dataType picks the field: 0 open, 1 high, 2 close, 3 low, 4 (high + low)/2. It returns
    * Double.MAX_VALUE when fewer than days items end at index. An unknown type gives 0. With type
    * 0 over 1, 2, 3 the result is 2.
    */
   public double movingAverage(List dailyData, int days, int type, int dataType, int index) {
      double result = 0;
	  int listlength = dailyData.size();
      // The lower bound makes the first window index, index - days + 1, zero or more. For example,
      // days 3 and index 5 cover items 3, 4 and 5.
      if (index >= (days - 1) && index < listlength) {
         switch (type) {
            case 0:
               double sum = 0;
               for(int i = index - days + 1; i <= index; ++i) {
            	    switch (dataType) {
	                   case 0:
	                      sum = sum + ((GoodsItem) dailyData.get(i)).getWeight();
	                      break;
	                   case 1:
	                      sum = sum + ((GoodsItem) dailyData.get(i)).getLength();
	                      break;
	                   case 2:
	                      sum = sum + ((GoodsItem) dailyData.get(i)).getGrossWeight();
	                      break;
	                   case 3:
	                      sum = sum + ((GoodsItem) dailyData.get(i)).getWidth();
	                      break;
	                   case 4:
	                	  sum = sum + (((GoodsItem) dailyData.get(i)).getLength() + ((GoodsItem) dailyData.get(i)).getWidth()) / 2;
	                	  break;
                    }
               }

               result = sum / days;
               break;
            case 1:
               // This branch ignores the window start. It seeds with the value at days - 1 and
               // walks forward to index, so every item from days - 1 on affects the result, and
               // the cost grows with index. Each step computes (previous * (days - 1) + 2 * value)
               // / (days + 1). With days 3, a seed of 10 and a next value of 16, the step gives
               // (20 + 32) / 4 = 13.
               double smma = 0;
               int sums1 = days - 1;
               int sums2 = days + 1;
               // If index equals days - 1, the loop runs once and the result is the seed value
               // itself.
               for(int i = days - 1; i <= index; ++i) {
                  switch (dataType) {
                     case 0:
                        smma = i == (days - 1) ? ((GoodsItem) dailyData.get(i)).getWeight() : (smma * (double)sums1 + (double)2 * ((GoodsItem) dailyData.get(i)).getWeight()) / (double)sums2;
                        break;
                     case 1:
                        smma = i == (days - 1) ? ((GoodsItem) dailyData.get(i)).getLength() : (smma * (double)sums1 + (double)2 * ((GoodsItem) dailyData.get(i)).getLength()) / (double)sums2;
                        break;
                     case 2:
                        smma = i == (days - 1) ? ((GoodsItem) dailyData.get(i)).getGrossWeight() : (smma * (double)sums1 + (double)2 * ((GoodsItem) dailyData.get(i)).getGrossWeight()) / (double)sums2;
                        break;
                     case 3:
                        smma = i == (days - 1) ? ((GoodsItem) dailyData.get(i)).getWidth() : (smma * (double)sums1 + (double)2 * ((GoodsItem) dailyData.get(i)).getWidth()) / (double)sums2;
                        break;
                     case 4:
                    	 smma = i == (days - 1)? (((GoodsItem) dailyData.get(i)).getLength() + ((GoodsItem) dailyData.get(i)).getWidth()) / 2 : (smma * (double)sums1 + (((GoodsItem)dailyData.get(i)).getLength() + ((GoodsItem)dailyData.get(i)).getWidth())) / sums2;
                    	 break;
                  }
               }
               result = smma;
               break;
            case 2:
               double ema = 0;
               // This loop collects the same window sum as type 0. In the blend below, the
               // recursive call with days 1 and type 0 returns just the single value at index.
               for(int i = index - days + 1; i <= index; ++i) {
                  switch (dataType) {
                     case 0:
                        ema += ((GoodsItem) dailyData.get(i)).getWeight();
                        break;
                     case 1:
                        ema += ((GoodsItem) dailyData.get(i)).getLength();
                        break;
                     case 2:
                        ema += ((GoodsItem) dailyData.get(i)).getGrossWeight();
                        break;
                     case 3:
                        ema += ((GoodsItem) dailyData.get(i)).getWidth();
                        break;
                     case 4:
                    	 ema += (((GoodsItem) dailyData.get(i)).getLength() + ((GoodsItem) dailyData.get(i)).getWidth()) / 2;
                    	 break; 
                     }
               }

               // This is the window sum blended with the value at index picked by dataType. For
               // example, with days 2 and values 4 and 6, the result is (10 - 5 + 6) / 2 = 5.5.
               result = (ema - ema / (double)days + this.movingAverage(dailyData, 1, 0, dataType, index)) / (double)days;
               break;
         }
      } else {
         // Double.MAX_VALUE marks an out-of-range index. biasRate, bullBearIndex and
         // averageMidPrice use the same marker, so callers must test for it before plotting.
         result = Double.MAX_VALUE;
      }

      return result;
   }

   /**
    * Returns six support and resistance levels keyed WR, MR, SR, WS, MS and SS. It returns null
    * when the days window ending at today does not fit in the list.
    */
   public HashMap mikeLines(List data, int days, int today) {
      HashMap result = new HashMap();
      int listlength = data.size();
      if (today >= (days - 1) && today < listlength) {
         // This is the same three-field average that typicalPrice computes, taken at today.
         double tp = (((GoodsItem) data.get(today)).getLength() + ((GoodsItem) data.get(today)).getWidth() + ((GoodsItem) data.get(today)).getGrossWeight()) / 3;
         // high is the largest getLength and low the smallest getWidth over days items. With tp
         // 10, high 12 and low 8, the levels are WR 12, MR 14, SR 16, WS 8, MS 6 and SS 4.
         double high = this.highest(data, days, today);
         double low = this.lowest(data, days, today);
         result.put("WR", 2 * tp - low);
         result.put("MR", tp + high - low);
         result.put("SR", 2 * high - low);
         result.put("WS", 2 * tp - high);
         result.put("MS", tp - high + low);
         result.put("SS", 2 * low - high);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Each item contributes (3 * getGrossWeight + getLength + getWidth + getWeight) / 6. The dkx
    * value is a linearly weighted average of that over n items ending at today. The map holds dkx,
    * and also holds madkx once enough history exists.
    */
   public HashMap calcDkx(List listDkx, int n, int m, int today) {
      HashMap result = new HashMap();
      int listlength = listDkx.size();
      if (today >= (n - 1) && today < listlength) {
         double dkx = 0;
         double w;
         int i;
         // w counts down from n to 1, and the index today - n + w runs from today back to today -
         // n + 1.
         for(w = (double)n; w > 0; --w) {
            dkx += ((double)3 * ((GoodsItem) listDkx.get(today - n + (int)w)).getGrossWeight()
                  + ((GoodsItem) listDkx.get(today - n + (int)w)).getLength()
                  + ((GoodsItem) listDkx.get(today - n + (int)w)).getWidth()
                  + ((GoodsItem) listDkx.get(today - n + (int)w)).getWeight()) / 6 * w;
         }

         // The divisor is (n + 1) * n / 2. With n = 20 the divisor is 21 * 10 = 210, which is the sum
         // of the weights 20 down to 1. The weight n goes to today and 1 goes to today - n + 1.
         dkx /= (double)(n + 1) * (double)n / 2.0D;
         result.put("dkx", dkx);
         // madkx needs m full DKX windows. The earliest one ends at today - m + 1, which must be
         // at least n - 1, so today >= n + m - 2. Before that, the map has no madkx key, and
         // callers must check for the key.
         if (today >= (n + m - 2)) {
            double madkx = 0;
            double sdkx = 0;

            // Each of the last m DKX values is recomputed from scratch, so this costs m * n item
            // reads. They are then averaged without weights.
            for(i = today - m + 1; i <= today; ++i) {
               // This reset is required. Without it, each window's sum would carry over into the
               // next one.
               sdkx = 0;
               for(w = (double)n; w > 0; --w) {
                  sdkx += ((double)3 * ((GoodsItem) listDkx.get(i - n + (int)w)).getGrossWeight()
                        + ((GoodsItem) listDkx.get(i - n + (int)w)).getLength()
                        + ((GoodsItem) listDkx.get(i - n + (int)w)).getWidth()
                        + ((GoodsItem) listDkx.get(i - n + (int)w)).getWeight()) / 6 * w;
               }

               madkx += sdkx / ((double)(n + 1) * (double)n / 2.0D);
            }

            madkx /= (double)m;
            result.put("madkx", madkx);
         }
      } else {
         result = null;
      }

      return result;
   }

   public HashMap macd(List macdData, int shortPeriod, int longPeriod, int shortPeriod1, int flag, int currentIndex) {
      HashMap result = null;
      int dataRange = macdData.size();
      double emaDifference;
      // This bound is strict, unlike the other methods, so currentIndex must exceed longPeriod -
      // 1.
      if (currentIndex > (longPeriod - 1) && currentIndex < dataRange) {
         result = new HashMap();
         emaDifference = this.emaDifference(macdData, shortPeriod, longPeriod, flag, currentIndex);
         // When the DEA window does not fit yet, the method returns an empty map rather than null,
         // and diff is not stored either.
         if (currentIndex >= (longPeriod + shortPeriod1 - 2)) {
            double dea = 0;
            // DEA is the plain mean of the last shortPeriod1 DIF values. Each DIF is rebuilt by
            // emaDifference from the start of the list. For example, DIFs 1, 2 and 3 give dea 2,
            // and if the current DIF is 3, macd is 1.
            for(int i = currentIndex - shortPeriod1 + 1; i <= currentIndex; ++i) {
               dea += this.emaDifference(macdData, shortPeriod, longPeriod, flag, i);
            }

            dea /= (double)shortPeriod1;
            result.put("diff", emaDifference);
            result.put("dea", dea);
            result.put("macd", emaDifference - dea);
         }
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Reads items index - period through index, so it needs index >= period to reach item i - 1. It
    * returns null otherwise.
    */
   public HashMap directionalMovement(List data, int period, int index) {
      HashMap result = null;
      int listlength = data.size();
      if (index >= (period) && index < listlength) {
         result = new HashMap();
         int i=index;
         double up = 0.0D;
         double down = 0.0D;
         double trueRange = 0.0D;

         // The while loop with continue walks i down from index to index - period + 1. When i
         // passes that bound, the code falls through once to the final computation and breaks out.
         while(true) {
           
            if (i > index - period) {
               // The up move compares getLength with the previous item, and the down move compares
               // the previous getWidth with the current one. Negative moves are clipped to 0
               // before they are added.
               double diffUp = ((GoodsItem) data.get(i)).getLength() - ((GoodsItem) data.get(i - 1)).getLength();
               double diffDown = ((GoodsItem) data.get(i - 1)).getWidth() - ((GoodsItem) data.get(i)).getWidth();
               double dm = diffUp < 0.0D ? 0.0D : diffUp;
               double yd = diffDown < 0.0D ? 0.0D : diffDown;
               // The range is the largest of |length - width|, |length - previous gross| and
               // |width - previous gross|. diffUp and diffDown are reused as scratch variables for
               // the last two.
               double trange = ((GoodsItem) data.get(i)).getLength() - ((GoodsItem) data.get(i)).getWidth();
               if (trange < 0.0D) {
                  trange = -trange;
               }

               diffUp = ((GoodsItem) data.get(i)).getLength() - ((GoodsItem) data.get(i - 1)).getGrossWeight();
               if (diffUp < 0.0D) {
                  diffUp = -diffUp;
               }

               if (trange < diffUp) {
                  trange = diffUp;
               }

               diffDown = ((GoodsItem) data.get(i)).getWidth() - ((GoodsItem) data.get(i - 1)).getGrossWeight();
               if (diffDown < 0.0D) {
                  diffDown = -diffDown;
               }

               if (trange < diffDown) {
                  trange = diffDown;
               }

               trueRange += trange;
               down += yd;
               up += dm;
               --i;
               continue;
            }

            // A window whose true range is near zero reports up and down as 0, so the division
            // below never sees a zero divisor.
            if (trueRange > -1.0E-6D && trueRange < 1.0E-6D) {
               up = 0.0D;
               down = 0.0D;
            } else {
               // For example, up 6, down 2 and true range 20 give up 30, down 10, and adx |30 -
               // 10| / 40 * 100 = 50. The value stored as adx comes from this one window only,
               // with no averaging across indexes.
               up = 100.0D * (up / trueRange);
               down = down / trueRange * 100.0D;
            }

            double diff = up - down;
            double adx = diff < 0.0D ? -diff : diff;
            double M = up + down;
            adx = M != 0.0D ? adx / M * 100.0D : 0.0D;
            M = (1.0D);
            adx /= M;
            result.put("down", down);
            result.put("up", up);
            result.put("adx", adx);
            break;
         }
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Returns the largest getLength over period items ending at index. It returns 0.0 when the
    * window does not fit, which callers cannot tell apart from a real 0.
    */
   public double highest(List data, int period, int index) {
      double result = 0.0D;
      if (index >= period - 1 && index < data.size()) {
         result = ((GoodsItem) data.get(index - period + 1)).getLength();

         for(int i = index - period + 2; i <= index; ++i) {
            result = result > ((GoodsItem) data.get(i)).getLength() ? result : ((GoodsItem) data.get(i)).getLength();
         }
      } else {
         result = 0.0D;
      }

      return result;
   }

   /**
    * This mirrors highest, returning the smallest getWidth over period items ending at last, and
    * 0.0 out of range.
    */
   public double lowest(List data, int period, int last) {
      double result = 0.0D;
      if (last >= (period - 1) && last < data.size()) {
         result = ((GoodsItem) data.get(last - period + 1)).getWidth();

         for(int i = last - period + 2; i <= last; ++i) {
            result = result < ((GoodsItem) data.get(i)).getWidth() ? result : ((GoodsItem) data.get(i)).getWidth();
         }
      } else {
         result = 0.0D;
      }

      return result;
   }

   /**
    * This is an exponential smoothing of rawStochastic that starts from 50. Each step computes sd1
    * * (freq - 1) / freq + rsv / freq. With freq 3, sd1 50 and rsv 80, the step gives 33.33 +
    * 26.67 = 60.
    */
   public double smoothedStochastic(List data, int period, int currentIndex, int freq) {
      double sd1 = 50.0D;
      // A freq below 1 becomes 2, so the division by freq never sees zero.
      if (freq < 1) {
         freq = 2;
      }

      int fromWhere = period;
      // The start index is capped so the loop runs at most about 4 * period + 1 steps. For
      // example, period 9 and currentIndex 100 start at 64 instead of 9.
      if (currentIndex > fromWhere && currentIndex - fromWhere > 4 * fromWhere) {
         fromWhere = currentIndex - 4 * fromWhere;
      }

      int hh;

      // If currentIndex is below period, the loop does not run and the result is the starting
      // value 50.
      for(hh = fromWhere; hh <= currentIndex; ++hh) {
         // A flat window (highest equal to lowest) keeps sd1 unchanged, as KdjIndicator.calculate does.
         sd1 = sd1 * ((double)(freq - 1) / (double)freq) + (this.highest(data, period, hh) == this.lowest(data, period, hh) ? sd1 : this.rawStochastic(data, period, hh)) / (double)freq;
      }


      return sd1;
   }

   /**
    * Returns K, D and J, or null when the nthPeriod window does not fit. K is the smoothed
    * stochastic at currentIndex, D smooths K by pd from 50, and J is 3K - 2D. For example, K 60
    * and D 50 give J 80.
    */
   public HashMap kdj(List data, int nthPeriod, int currentIndex, int pk, int pd) {
      HashMap result = new HashMap();
      int listlength =   data.size(); 
      if (currentIndex >= (nthPeriod - 1) && currentIndex < listlength) {
         double sdd = 0.0D;
         double smd = 50;
         int i = nthPeriod - 1;
         // This cap uses the same rule as in smoothedStochastic. Even so, each step calls
         // smoothedStochastic afresh, so the cost is roughly quadratic in the number of steps.
         if (currentIndex > nthPeriod && currentIndex - nthPeriod > 4 * nthPeriod) {
            i = currentIndex - 4 * nthPeriod;
         }

         for(; i <= currentIndex; ++i) {
            // pk is passed on as freq, so smoothedStochastic turns a pk below 1 into 2. pd is used
            // here unchanged.
            sdd = this.smoothedStochastic(data, nthPeriod, i, pk);
            smd = smd * ((double)(pd - 1) / (double)pd) + sdd / (double)pd;
         }

         result.put("K", sdd);
         result.put("D", smd);
         result.put("J", 3 * sdd - 2 * smd);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Returns (getGrossWeight - lowest) / (highest - lowest) * 100. For example, high 12, low 8 and
    * gross 11 give 75. The caller must ensure that highest and lowest differ, which
    * smoothedStochastic checks before it calls.
    */
   public double rawStochastic(List pks, int period, int currentIndex) {
      double hh = this.highest(pks, period, currentIndex);
      double ll = this.lowest(pks, period, currentIndex);
      double rsv = (((GoodsItem) pks.get(currentIndex)).getGrossWeight() - ll) / (hh - ll) * 100.0D;
      return rsv;
   }

   /**
    * Computes two Williams-style readings, WR1 over period and WR2 over period1. The index must
    * fit both windows, or the method returns null.
    */
   public HashMap williamsR(List data, int period, int period1, int currentIndex) {
      HashMap result = new HashMap();
      int listLength = data.size();
      if (currentIndex >= (period - 1) && currentIndex >= (period1 - 1) && currentIndex < listLength) {
         double tmpR = this.highest(data, period, currentIndex);
         double tmpR1 = this.lowest(data, period, currentIndex);
         // This is how far getGrossWeight sits below the high, as a percent of the range. High 12,
         // low 8 and gross 11 give 25.
         double WR = 100 * (tmpR - ((GoodsItem) data.get(currentIndex)).getGrossWeight()) / (tmpR - tmpR1);
         // The two temporaries swap roles here, so tmpR1 now holds the high and tmpR the low.
         tmpR1 = this.highest(data, period1, currentIndex);
         tmpR = this.lowest(data, period1, currentIndex);
         double WR1 = 100 * (tmpR1 - ((GoodsItem) data.get(currentIndex)).getGrossWeight()) / (tmpR1 - tmpR);
         result.put("WR1", WR);
         result.put("WR2", WR1);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Returns the percent gap between the chosen field at currentIndex and its simple moving
    * average over nth items. A value of 11 against an average of 10 gives 10.
    */
   public double biasRate(List listBiasRate, int nth, int flag, int currentIndex) {
      double bias = 0;
      if (currentIndex >= (nth - 1) && currentIndex < listBiasRate.size()) {
         double ma = this.movingAverage(listBiasRate, nth, 0, flag, currentIndex);
         switch (flag) {
            case 0:
               bias = (((GoodsItem) listBiasRate.get(currentIndex)).getWeight() - ma) / ma * 100;
               break;
            case 1:
               bias = (((GoodsItem) listBiasRate.get(currentIndex)).getLength() - ma) / ma * 100;
               break;
            case 2:
               bias = (((GoodsItem) listBiasRate.get(currentIndex)).getGrossWeight() - ma) / ma * 100;
               break;
            case 3:
               bias = (((GoodsItem) listBiasRate.get(currentIndex)).getWidth() - ma) / ma * 100;
               break;
            case 4:
               bias = ((((GoodsItem) listBiasRate.get(currentIndex)).getLength() + ((GoodsItem) listBiasRate.get(currentIndex)).getWidth()) / 2 - ma) / ma * 100;
               break;
            // An unknown flag also makes movingAverage sum nothing, and the default branch returns
            // 0 before dividing by that zero average.
            default:
               bias = 0;
               break;
         }
      } else {
         bias = Double.MAX_VALUE;
      }

      return bias;
   }

   /**
    * Averages three moving averages: type 1 over nb, and simple averages over 2 * nb and 4 * nb.
    * There is no range check here, so callers need currentIndex >= 4 * nb - 1 for every part to be
    * finite rather than Double.MAX_VALUE.
    */
   public double bullBearIndex(List data, int nb, int dataType, int currentIndex) {
      double mavg2 = this.movingAverage(data, nb * 2, 0, dataType, currentIndex);
      double mavg4 = this.movingAverage(data, nb * 4, 0, dataType, currentIndex);
      return (this.movingAverage(data, nb, 1, dataType, currentIndex) + mavg2 + mavg4) / (double)3;
   }

   public double commodityChannelIndex(List data, int nb, int currentIndex) {
      double cci = 0;
      if (currentIndex >= (nb - 1) && currentIndex < data.size()) {
         // md and ps accumulate in float, so the sums carry float precision even though
         // typicalPrice returns double.
         float md = 0;
         float ps = 0;
         for(int i = currentIndex - nb + 1; i <= currentIndex; ++i) {
            ps = (float)(ps + this.typicalPrice(data, i));
         }

         ps /= (float)nb;
         // md is the summed absolute deviation from the mean typical price. The division by nb
         // happens in the formula below.
         for(int i = currentIndex - nb + 1; i <= currentIndex; ++i) {
            md = (float)(md + Math.abs(this.typicalPrice(data, i) - ps));
         }

         if (md > 1.0E-6D) {
            // The divisor md * 0.015 / nb equals 0.015 times the mean deviation. With typical
            // prices 9, 10 and 11 and nb 3, ps is 10 and md is 2, so the divisor is 0.01 and cci
            // is (11 - 10) / 0.01 = 100.
            cci = (this.typicalPrice(data, currentIndex) - ps) / (md * 0.015 / (double)nb);
         } else {
            cci = 0.0D;
         }
      } else {
         cci = Double.MAX_VALUE;
      }

      return cci;
   }

   public HashMap psychologicalLine(List data, int nb, int nbp, int currentIndex) {
      double up = 0;
      HashMap psl = new HashMap();
      int listlength = data.size();
      // Requires currentIndex >= nb because upDayRatio compares each item with the one before it.
      if (currentIndex >= nb && currentIndex < listlength) {
         double up2;
         // PSYMA averages the last nbp PSY values, and the earliest of them, at currentIndex - nbp
         // + 1, must also be at least nb. Until then PSYMA stays 0.
         if (currentIndex >= nb + nbp - 1) {
            up2 = 0;

            for(int j = currentIndex - nbp + 1; j <= currentIndex; ++j) {
               up2 += this.upDayRatio(data, nb, j);
            }

            up = up2 / (double)nbp;
         }

         up2 = this.upDayRatio(data, nb, currentIndex);
         psl.put("PSYMA", up);
         psl.put("PSY", up2);
      } else {
         psl = null;
      }

      return psl;
   }

   /**
    * TR is the true range at currentIndex, and ATR is the plain mean of nb true ranges ending
    * there. It returns null when the window does not fit.
    */
   public HashMap averageTrueRange(List listAT, int nb, int currentIndex) {
      HashMap result = new HashMap();
      int listlength = listAT.size();
      if (currentIndex >= nb - 1 && currentIndex < listlength) {
         double tmpv = this.trueRange(listAT, currentIndex);
         result.put("TR", tmpv);
         tmpv = 0;

         // When currentIndex is nb - 1, the window starts at index 0, where trueRange returns 0.
         // That zero lowers the first ATR.
         for(int i = currentIndex - nb + 1; i <= currentIndex; ++i) {
            tmpv += this.trueRange(listAT, i);
         }

         tmpv /= (double)nb;
         result.put("ATR", tmpv);
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Runs two exponential averages of the chosen field and returns fast minus slow. The fast one,
    * over nb, is seeded with the value at nb - 1, and the slow one, over nb1, with the value at
    * nb1 - 1. The only guard is for an empty list, so both seeds must exist. An unknown dataType
    * leaves both at 0 and returns 0.
    */
   public double emaDifference(List emaDiffData, int nb, int nb1, int dataType
         , int currentIndex) {
      double matrix1 = 0;
      double matrix2 = 0;
      double emaDIFF = 0;
      int listLength = emaDiffData.size();
      if (listLength == 0) {
         emaDIFF = Double.MAX_VALUE;
      } else {
         // Each new value gets weight 2 / (n + 1), and the loops give the previous average weight
         // (n - 1) / (n + 1), computed in float. For nb 12, a previous 10 and a value of 13 give 2
         // + 8.46 = 10.46.
         double smooth1 = (double)(2) / (double)(nb + 1);
         double smooth2 = (double)(2) / (double)(nb1 + 1);
         float smooth3 = 0;
         switch (dataType) {
            case 0:
               matrix1 = ((GoodsItem) emaDiffData.get(nb - 1)).getWeight();
               matrix2 = ((GoodsItem) emaDiffData.get(nb1 - 1)).getWeight();
               break;
            case 1:
               matrix1 = ((GoodsItem) emaDiffData.get(nb - 1)).getLength();
               matrix2 = ((GoodsItem) emaDiffData.get(nb1 - 1)).getLength();
               break;
            case 2:
               matrix1 = ((GoodsItem) emaDiffData.get(nb - 1)).getGrossWeight();
               matrix2 = ((GoodsItem) emaDiffData.get(nb1 - 1)).getGrossWeight();
               break;
            case 3:
               matrix1 = ((GoodsItem) emaDiffData.get(nb - 1)).getWidth();
               matrix2 = ((GoodsItem) emaDiffData.get(nb1 - 1)).getWidth();
               break;
            case 4:
               matrix1 = ( ((GoodsItem) emaDiffData.get(nb - 1)).getLength() + ((GoodsItem) emaDiffData.get(nb - 1)).getWidth()) / 2;
               matrix2 = (((GoodsItem) emaDiffData.get(nb1 - 1)).getLength() + ((GoodsItem) emaDiffData.get(nb1 - 1)).getWidth()) / 2;
         }

         smooth3 = (float)(nb - 1) / (float)(nb + 1);

         int i;
         // If currentIndex is below nb, this loop does not run and matrix1 stays at its seed. The
         // loop for nb1 below works the same way.
         for(i = nb; i <= currentIndex; ++i) {
            switch (dataType) {
               case 0:
                  matrix1 = ((GoodsItem) emaDiffData.get(i)).getWeight() * smooth1 + matrix1 * ((float)(nb - 1) / (float)(nb + 1));
                  break;
               case 1:
                  matrix1 = ((GoodsItem) emaDiffData.get(i)).getLength() * smooth1 + matrix1 * ((float)(nb - 1) / (float)(nb + 1));
                  break;
               case 2:
                  matrix1 = ((GoodsItem) emaDiffData.get(i)).getGrossWeight() * smooth1 + matrix1 * ((float)(nb - 1) / (float)(nb + 1));
                  break;
               case 3:
                  matrix1 = ((GoodsItem) emaDiffData.get(i)).getWidth() * smooth1 + matrix1 * ((float)(nb - 1) / (float)(nb + 1));
                  break;
               case 4:
                  matrix1 = (((GoodsItem) emaDiffData.get(i)).getLength() + ((GoodsItem) emaDiffData.get(i)).getWidth()) * smooth1 / 2 + matrix1 * ((float)(nb - 1) / (float)(nb + 1));
            }
         }

         for(i = nb1; i <= currentIndex; ++i) {
            switch (dataType) {
               case 0:
                  matrix2 = ((GoodsItem) emaDiffData.get(i)).getWeight() * smooth2 + matrix2 * ((float)(nb1 - 1) / (float)(nb1 + 1));
                  break;
               case 1:
                  matrix2 = ((GoodsItem) emaDiffData.get(i)).getLength() * smooth2 + matrix2 * ((float)(nb1 - 1) / (float)(nb1 + 1));
                  break;
               case 2:
                  matrix2 = ((GoodsItem) emaDiffData.get(i)).getGrossWeight() * smooth2 + matrix2 * ((float)(nb1 - 1) / (float)(nb1 + 1));
                  break;
               case 3:
                  matrix2 = ((GoodsItem) emaDiffData.get(i)).getWidth() * smooth2 + matrix2 * ((float)(nb1 - 1) / (float)(nb1 + 1));
                  break;
               case 4:
                  matrix2 = (((GoodsItem) emaDiffData.get(i)).getLength() + ((GoodsItem) emaDiffData.get(i)).getWidth()) * smooth2 / 2 + matrix2 * ((double)(nb1 - 1) / (double)(nb1 + 1));
            }
         }

         emaDIFF = matrix1 - matrix2;
      }

      return emaDIFF;
   }

   public double relativeStrength(List listRSI, int nb, int flag, int currentIndex) {
      double rsi = 0;
      int listlength = listRSI.size();
      // The strict bound keeps i = currentIndex - nb + 1 at 1 or more, so reading item i - 1 stays
      // in range.
      if (currentIndex > nb - 1 && currentIndex < listlength) {
         double fss = 0;
         double ssf = 0;
         int i = currentIndex - nb + 1;

         // The outer while loop runs exactly once and ends at the break. The inner loop adds rises
         // to fss and falls to ssf, and an unchanged value adds 0 to ssf.
         while(true) {
            while(i <= currentIndex) {
               switch (flag) {
                  case 0:
                     if (!(((GoodsItem) listRSI.get(i)).getWeight() - ((GoodsItem) listRSI.get(i - 1)).getWeight() > 0.0D)) {
                        ssf += ((GoodsItem) listRSI.get(i - 1)).getWeight() - ((GoodsItem) listRSI.get(i)).getWeight();
                     } else {
                        fss += ((GoodsItem) listRSI.get(i)).getWeight() - ((GoodsItem) listRSI.get(i - 1)).getWeight();
                     }
                     break;
                  case 1:
                     if (((GoodsItem) listRSI.get(i)).getLength() - ((GoodsItem) listRSI.get(i - 1)).getLength() > 0.0D) {
                        fss += ((GoodsItem) listRSI.get(i)).getLength() - ((GoodsItem) listRSI.get(i - 1)).getLength();
                     } else {
                        ssf += ((GoodsItem) listRSI.get(i - 1)).getLength() - ((GoodsItem) listRSI.get(i)).getLength();
                     }
                     break;
                  case 2:
                     if (((GoodsItem) listRSI.get(i)).getGrossWeight() - ((GoodsItem) listRSI.get(i - 1)).getGrossWeight() > 0.0D) {
                        fss += ((GoodsItem) listRSI.get(i)).getGrossWeight() - ((GoodsItem) listRSI.get(i - 1)).getGrossWeight();
                     } else {
                        ssf += ((GoodsItem) listRSI.get(i - 1)).getGrossWeight() - ((GoodsItem) listRSI.get(i)).getGrossWeight();
                     }
                     break;
                  case 3:
                     if (((GoodsItem) listRSI.get(i)).getWidth() - ((GoodsItem) listRSI.get(i - 1)).getWidth() > 0.0D) {
                        fss += ((GoodsItem) listRSI.get(i)).getWidth() - ((GoodsItem) listRSI.get(i - 1)).getWidth();
                     } else {
                        ssf += ((GoodsItem) listRSI.get(i - 1)).getWidth() - ((GoodsItem) listRSI.get(i)).getWidth();
                     }
                     break;
                  case 4:
                     // low holds the current midpoint and high the previous one, so a positive low
                     // - high is a rise.
                     double low = ( ((GoodsItem) listRSI.get(i)).getLength() + ((GoodsItem) listRSI.get(i)).getWidth()) / 2;
                     double high = (((GoodsItem) listRSI.get(i - 1)).getLength() + ((GoodsItem) listRSI.get(i - 1)).getWidth()) / 2;
                     if (low - high > 0) {
                        fss += low - high;
                     } else {
                        ssf += high - low;
                     }
               }

               ++i;
            }

            // Dividing both sums by nb does not change their ratio.
            fss /= (double)nb;
            ssf /= (double)nb;
            // A window with no rises, or with a near-zero total, gives 0. Otherwise the result is
            // the percentage of gains: for example, gains 6 and losses 2 give 75.
            if (fss < 1.0E-6D && fss > -1.0E-6D || ssf + fss > -1.0E-6D && ssf + fss < 1.0E-6D) {
               rsi = 0;
            } else {
               rsi = fss / (fss + ssf) * 100;
            }
            break;
         }
      } else {
         rsi = Double.MAX_VALUE;
      }

      return rsi;
   }

   /**
    * Index 0 has no previous item and returns 0. Otherwise the result is the largest of length -
    * width (not absolute), |previous gross - length| and |previous gross - width|. For example,
    * length 12, width 9 and previous gross 7 give 3, 5 and 2, so the result is 5.
    */
   public double trueRange(List list, int index) {
      double trueRange = 0;
      if (index > 0) {
         double tmp1 = ((GoodsItem) list.get(index)).getLength() - ((GoodsItem) list.get(index)).getWidth();
         double tmp2 = Math.abs(((GoodsItem) list.get(index - 1)).getGrossWeight() - ((GoodsItem) list.get(index)).getLength());
         trueRange = tmp1 < tmp2 ? tmp2 : tmp1;
         double tmp3 = Math.abs(((GoodsItem) list.get(index - 1)).getGrossWeight() - ((GoodsItem) list.get(index)).getWidth());
         trueRange = trueRange < tmp3 ? tmp3 : trueRange;
      }

      return trueRange;
   }

   /**
    * Returns the mean of (getLength + getWidth) / 2 over period items ending at currentIndex. It
    * returns Double.MAX_VALUE out of range.
    */
   public double averageMidPrice(List data, int period, int currentIndex) {
      int listlength = data.size();
      if (currentIndex >= (period - 1) && currentIndex < listlength) {
         double sum = 0;
         for(int i = 0; i < period; ++i) {
            sum += (((GoodsItem) data.get(currentIndex - period + i + 1)).getLength() + ((GoodsItem) data.get(currentIndex - period + i + 1)).getWidth()) / 2;
         }

         return sum / period;
      }

      return Double.MAX_VALUE;
   }

   /**
    * The mean comes from movingAverage with the given method, so types 1 and 2 give a smoothed
    * centre rather than the window mean. The spread is the population standard deviation, divided
    * by n. For example, 2, 4 and 6 give ave 4 and sqrt(8 / 3) ≈ 1.633.
    */
   public HashMap meanAndStdDev(List meanVarList, int n, int method, int flag, int currentIndex) {
      HashMap meanVarResult = new HashMap();
      int listlengh = meanVarList.size();
      if (currentIndex >= (n - 1) && currentIndex < listlengh) {
         double mean = this.movingAverage(meanVarList, n, method, flag, currentIndex);
         double stdDev = 0;

         for(int i = currentIndex - n + 1; i <= currentIndex; ++i) {
            switch (flag) {
               case 0:
                  stdDev += (((GoodsItem) meanVarList.get(i)).getWeight() - mean) * (((GoodsItem) meanVarList.get(i)).getWeight() - mean);
                  break;
               case 1:
                  stdDev += (((GoodsItem) meanVarList.get(i)).getLength() - mean) * (((GoodsItem) meanVarList.get(i)).getLength() - mean);
                  break;
               case 2:
                  stdDev += (((GoodsItem) meanVarList.get(i)).getGrossWeight() - mean) * (((GoodsItem) meanVarList.get(i)).getGrossWeight() - mean);
                  break;
               case 3:
                  stdDev += (((GoodsItem) meanVarList.get(i)).getWidth() - mean) * (((GoodsItem) meanVarList.get(i)).getWidth() - mean);
                  break;
               case 4:
                  stdDev += (( ((GoodsItem) meanVarList.get(i)).getLength() + ((GoodsItem) meanVarList.get(i)).getWidth()) / 2 - mean) * (( ((GoodsItem) meanVarList.get(i)).getLength() + ((GoodsItem) meanVarList.get(i)).getWidth()) / 2 - mean);
                  break;
            }
         }

         stdDev = Math.sqrt(stdDev / (double)n);
         meanVarResult.put("ave", mean);
         meanVarResult.put("sqrt", stdDev);
      } else {
         meanVarResult = null;
      }

      return meanVarResult;
   }

   // Rebuilds the cached single, double and triple EMA series from all items but the last, which
   // tripleEma computes fresh.
   public void prepareTripleEma(List data, int period) {
      int dataSize = data.size();
      float smooth1 = (float)(2) / (float)(period + 1);
      float smooth2 = (float)(period - 1) / (float)(period + 1);
      // Clearing first makes the list index match the data index, since every loop appends one
      // entry per item.
      this.ema1.clear();

      int i;
      // The loop stops before the last item, so each cache ends up with dataSize - 1 entries.
      // tripleEma computes the last index on demand.
      for(i = 0; i < dataSize - 1; ++i) {
         // Entries before period - 1 are 0.0, and the seed at period - 1 is the raw getGrossWeight.
         // The weights are floats; with period 3 both smooth1 and smooth2 are 2/4 = 0.5.
         if (i < period - 1) {
            this.ema1.add(0.0D);
         } else if (i == period - 1) {
            this.ema1.add(((GoodsItem) data.get(i)).getGrossWeight());
         } else {
            // With period 3, a seed of 10 at index 2 and a value of 14 at index 3 give ema1 = 12.
            // The same step then gives ema2 = 11 and ema3 = 10.5.
            this.ema1.add(smooth1 * ((GoodsItem) data.get(i)).getGrossWeight() + smooth2 * ((Double) this.ema1.get(i - 1)).doubleValue());
         }
      }

      this.ema2.clear();

      for(i = 0; i < dataSize - 1; ++i) {
         // ema2 and ema3 copy their input up to and including index period - 1, so the zeros and
         // the seed carry through. Smoothing starts at index period.
         if (i < period) {
            this.ema2.add((Double) this.ema1.get(i));
         } else {
            this.ema2.add(smooth1 * ((Double) this.ema1.get(i)).doubleValue() + smooth2 * ((Double) this.ema2.get(i - 1)).doubleValue());
         }
      }

      this.ema3.clear();

      for(i = 0; i < dataSize - 1; ++i) {
         if (i < period) {
            this.ema3.add((Double) this.ema2.get(i));
         } else {
            this.ema3.add(smooth1 * ((Double) this.ema2.get(i)).doubleValue() + smooth2 * ((Double) this.ema3.get(i - 1)).doubleValue());
         }
      }
   }

   // Returns the triple EMA at the index, extending the cached series when it is not there yet.
   public double tripleEma(List data, int period, int currentIndex) {
      int dataSize = data.size();
      float smooth1 = (float)(2) / (float)(period + 1);
      float smooth2 = (float)(period - 1) / (float)(period + 1);
      double result;
      // A cached index returns at once. Only indexes before dataSize - 1 can be cached.
      if (currentIndex < this.ema3.size()) {
         result = (Double) this.ema3.get(currentIndex);
      } else {
         int i;
         // This branch handles a list that has grown since the caches were filled. It extends all
         // three caches through index dataSize - 2. Each new entry reads entry i - 1, so the
         // caches must already be non-empty, as prepareTripleEma leaves them.
         if (currentIndex < dataSize - 1) {
            // fill the cache up to the second-to-last item
            for(i = this.ema3.size(); i < dataSize - 1; ++i) {
               this.ema1.add(smooth1 * ((GoodsItem) data.get(i)).getGrossWeight() + smooth2 * ((Double) this.ema1.get(i - 1)).doubleValue());
            }

            for(i = this.ema3.size(); i < dataSize - 1; ++i) {
               this.ema2.add(smooth1 * ((Double) this.ema1.get(i)).doubleValue() + smooth2 * ((Double) this.ema2.get(i - 1)).doubleValue());
            }

            for(i = this.ema3.size(); i < dataSize - 1; ++i) {
               this.ema3.add(smooth1 * ((Double) this.ema2.get(i)).doubleValue() + smooth2 * ((Double) this.ema3.get(i - 1)).doubleValue());
            }

            return (Double) this.ema3.get(currentIndex);
         }

         // This extends the caches only up to currentIndex - 1, so the value at currentIndex is
         // never stored.
         if (currentIndex >= this.ema1.size() || currentIndex >= this.ema2.size() || currentIndex >= this.ema3.size()) {
            for(i = this.ema3.size(); i < currentIndex; ++i) {
               this.ema1.add(smooth1 * ((GoodsItem) data.get(i)).getGrossWeight() + smooth2 * ((Double) this.ema1.get(i - 1)).doubleValue());
            }

            for(i = this.ema3.size(); i < currentIndex; ++i) {
               this.ema2.add(smooth1 * ((Double) this.ema1.get(i)).doubleValue() + smooth2 * ((Double) this.ema2.get(i - 1)).doubleValue());
            }

            for(i = this.ema3.size(); i < currentIndex; ++i) {
               this.ema3.add(smooth1 * ((Double) this.ema2.get(i)).doubleValue() + smooth2 * ((Double) this.ema3.get(i - 1)).doubleValue());
            }
         }

         // The three stages are chained inline from the cached values at currentIndex - 1. Because
         // nothing is stored, a later change to the last item's getGrossWeight shows up on the
         // next call.
         result = smooth1
               * (smooth1 * (smooth1 * ((GoodsItem) data.get(currentIndex)).getGrossWeight() + smooth2 * (Double) this.ema1.get(currentIndex - 1)) + smooth2 * (Double) this.ema2.get(currentIndex - 1))
               + smooth2 * (Double) this.ema3.get(currentIndex - 1);
      }

      return result;
   }

   /**
    * TRIX is the percent change of the triple EMA from currentIndex - 1 to currentIndex; 10 to
    * 10.5 gives 5. MATRIX is the mean of the last ma TRIX values, and it stays 0 until
    * currentIndex >= nb + ma - 1.
    */
   public HashMap trix(List data, int nb, int ma, int currentIndex) {
      HashMap trixmap = new HashMap();
      int listlength = data.size();
      // The bound keeps currentIndex - 1 at or after the seed index nb - 1, where the prepared
      // series stop being 0.0 and can serve as a divisor.
      if (currentIndex >= nb && currentIndex < listlength) {
         double trix = (this.tripleEma(data, nb, currentIndex) - this.tripleEma(data, nb, currentIndex - 1)) / this.tripleEma(data, nb, currentIndex - 1) * 100.0D;
         double matrix;
         if (currentIndex >= (nb + ma - 1)) {
            matrix = 0;

            for(int i = currentIndex - ma + 1; i <= currentIndex; ++i) {
               matrix += (this.tripleEma(data, nb, i) - this.tripleEma(data, nb, i - 1)) / this.tripleEma(data, nb, i - 1) * 100.0D;
            }

            matrix /= (double)ma;
         } else {
        	 matrix =0;
         }

         trixmap.put("TRIX", trix);
         trixmap.put("MATRIX", matrix);
      } else {
         trixmap = null;
      }

      return trixmap;
   }

   /**
    * Returns the percent of items in the period window whose getGrossWeight rose over the previous
    * item. For example, 3 rises out of 4 give 75. It needs currentIndex >= period to read item i -
    * 1, and it returns 0 otherwise.
    */
   public double upDayRatio(List updayList, int period, int currentIndex) {
      double upday = 0;
      int listLength = updayList.size();
      if (currentIndex >= period && currentIndex < listLength) {
         double up = 0;

         for(int i = currentIndex - period + 1; i <= currentIndex; ++i) {
            up = ((GoodsItem) updayList.get(i)).getGrossWeight() > ((GoodsItem) updayList.get(i - 1)).getGrossWeight() ? up + 1.0D : up;
         }

         upday = up / (double)period * 100.0D;
      }

      return upday;
   }

   /**
    * The three caches are index-aligned with the data list and hold boxed Doubles. ema1 smooths
    * getGrossWeight, ema2 smooths ema1 and ema3 smooths ema2.
    */
   private ArrayList ema1 = new ArrayList();
   private ArrayList ema2 = new ArrayList();
   private ArrayList ema3 = new ArrayList();
}
