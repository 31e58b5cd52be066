/*
 * Turns quote data into model lists. XML pull parsing yields GoodsItem lists for candlestick bars
 * and for per-minute realtime points, and comma-separated text yields IndicatorPoint lists. The
 * three CSV paths share one rule: the last non-blank line is a name copied into every row and is
 * not itself a row. They also derive change and percentage fields from the parsed columns.
 */
package com.he.hswinner.parser;

import android.util.Log;
import android.util.Xml;

import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.DateTimeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuoteParser {
	DateTimeUtil timeFormatter = new DateTimeUtil();
	
	/**
	 * Each kProductMarket element becomes one GoodsItem, added when its end tag is seen; openTime
	 * fills unit with the date and remark with the time, while open, high, low and close go to
	 * weight, length, width and gross weight.
	 */
	public List parseXmlKLines(InputStream is) throws IOException, XmlPullParserException {
		List<GoodsItem> list = null;
		GoodsItem item = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();
		while(type != XmlPullParser.END_DOCUMENT) {
			switch(type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<GoodsItem>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("kProductMarket")) {
					item = new GoodsItem();
				} else if (parser.getName().equals("openTime")) {
					// next() steps onto the text node that getText reads; a missing or non-numeric
					// value makes the parse throw.
					parser.next();
					long time1 = Long.parseLong(parser.getText());
					String date = timeFormatter.formatDate(time1);
					String time = timeFormatter.formatTime(time1);
					item.setUnit(date);
					item.setRemark(time);
				} else if (parser.getName().equals("open")) {
					parser.next();
					double weight = Double.parseDouble(parser.getText());
					item.setWeight(weight);
				} else if (parser.getName().equals("high")) {
					parser.next();
					double length = Double.parseDouble(parser.getText());
					item.setLength(length);
				} else if (parser.getName().equals("low")) {
					parser.next();
					double width = Double.parseDouble(parser.getText());
					item.setWidth(width);
				} else if (parser.getName().equals("close")) {
					parser.next();
					double height = Double.parseDouble(parser.getText());
					item.setGrossWeight(height);
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("kProductMarket")) {
					list.add(item);
					item = null;
				}
				break;
			}
			type = parser.next();
		}
		return list;
	}


	/**
	 * Splits on newlines and drops empty lines; the last remaining line is the name and the others
	 * are data rows. With no non-empty line, templist.get(-1) throws.
	 */
	public List parseCsvText(String text) {
		List list = new ArrayList();
		String[] strs = text.split("\n");
		List templist = new ArrayList();
		for(int i=0;i<strs.length;i++){
			if(!strs[i].equals("")){
				templist.add(strs[i]);
			}
		}
		String name = (String)templist.get(templist.size()-1);
		for(int i=0;i<templist.size();i++){
			IndicatorPoint p = new IndicatorPoint();
			String[] s = ((String)templist.get(i)).split(",");
			// Columns 1 and 2 are read as text, 3, 4, 7 to 11 and 14 as numbers, and 12 as an
			// integer; columns 0, 5, 6 and 13 are skipped, and these rows get index2 1.
			if(i!=templist.size()-1){
				p.setText2(s[1]);
				p.setText1(s[2]);

				p.setValue18(Double.parseDouble(s[3]));
				p.setValue19(Double.parseDouble(s[4]));
				p.setValue41(Double.parseDouble(s[7]));
				p.setValue7(Double.parseDouble(s[8]));
				p.setValue22(Double.parseDouble(s[9]));
				p.setValue26(Double.parseDouble(s[10]));
				p.setValue27(Double.parseDouble(s[11]));
				p.setIndex1(Integer.parseInt(s[12]));
				p.setValue23(Double.parseDouble(s[14]));
				p.setText3(name);
				// The weights are derived here, as value41 plus value18 and value41 minus value19,
				// whereas the other CSV paths read them from columns 11 and 12.
				p.setWeight1((float)(p.getValue41()+p.getValue18()));
				p.setWeight2((float)(p.getValue41()-p.getValue19()));
				p.setValue20(p.getValue41()-p.getValue22());
				p.setValue21(p.getValue26()-p.getValue27());
				// Both percentages divide by value22, so a zero or negative value22 leaves ratio
				// and value28 unset. Example: value22 10 and value41 10.5 give value20 0.5 and
				// ratio 5.00; value26 10.8 and value27 10.2 give value21 about 0.6 and value28
				// 6.00, rounded half up to two places.
				if(p.getValue22()>0){
					p.setRatio(new BigDecimal((p.getValue20()/p.getValue22())*100).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
					p.setValue28(new BigDecimal((p.getValue21()/p.getValue22())*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
				}
				p.setIndex2(1);

				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Same column layout as parseGbkCsv, but over lines that are already split; blank lines are
	 * not removed, so the caller must drop them. The last element is the name, and rows get index2
	 * 0.
	 */
	public List parseCsvLines(List lines) {
		List list = new ArrayList();
		String name = (String)lines.get(lines.size()-1);
		for(int i=0;i<lines.size();i++){
			IndicatorPoint p = new IndicatorPoint();
			p.setIndex2(0);
			String[] s = ((String)lines.get(i)).split(",");
			if(i!=lines.size()-1){
				p.setText2(s[0]);
				p.setText1(s[1]);
				p.setValue22(Double.parseDouble(s[2]));
				p.setValue7(Double.parseDouble(s[3]));
				p.setValue26(Double.parseDouble(s[4]));
				p.setValue27(Double.parseDouble(s[5]));
				p.setValue41(Double.parseDouble(s[6]));

				p.setValue4(Double.parseDouble(s[7]));
				p.setValue5(Double.parseDouble(s[8]));

				p.setValue23(Double.parseDouble(s[10]));
				p.setWeight1(Float.parseFloat(s[11]));
				p.setWeight2(Float.parseFloat(s[12]));
				p.setText3(name);

				p.setValue20(p.getValue41()-p.getValue22());
				p.setValue21(p.getValue26()-p.getValue27());
				if(p.getValue22()>0){
					p.setRatio(new BigDecimal((p.getValue20()/p.getValue22())*100).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
					p.setValue28(new BigDecimal((p.getValue21()/p.getValue22())*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
				}


				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Reads code, max and min before the minProductMarkets elements because each new GoodsItem
	 * takes them in its constructor; each such element then yields one point, with its time, close
	 * as gross weight and average as rate.
	 */
	public List parseRealtime(InputStream is) throws IOException, XmlPullParserException {
		Log.e("parseRealtime", "调用");
		List<GoodsItem> list = null;
		GoodsItem item = null, prev = null;
		
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		String productCode = null;
		double max = 0, min = 0;
		int type = parser.getEventType();
		long preTime = 0, nextTime = 0;
		while(type != XmlPullParser.END_DOCUMENT) {
			switch(type) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<GoodsItem>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("code")) {
					productCode = parser.nextText();
				} else if (parser.getName().equals("max")) {
					max = Double.parseDouble(parser.nextText());
				} else if (parser.getName().equals("min")) {
					min = Double.parseDouble(parser.nextText());
				} else if (parser.getName().equals("minProductMarkets")) {
					item = new GoodsItem(productCode, max, min);
				} else if (parser.getName().equals("openTime")) {
					// An openTime outside any minProductMarkets element is skipped; this break
					// leaves only the switch, and parsing goes on.
					if (item == null) {
						break;
					}
					parser.next();
					nextTime = Long.parseLong(parser.getText());
					String date = timeFormatter.formatDate(nextTime);
					String time = timeFormatter.formatTime(nextTime);
					item.setUnit(date);
					item.setRemark(time);
				} else if (parser.getName().equals("close")) {
					parser.next();
					item.setGrossWeight(Double.parseDouble(parser.getText()));
				} else if (parser.getName().equals("average")) {
					parser.next();
					item.setRate(Float.parseFloat(parser.getText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("minProductMarkets")) {
					// fill missing minutes with copies of the previous item
					while(nextTime> preTime + 60 && prev != null && preTime > 0) {
						preTime += 60;
						list.add(new GoodsItem(prev, timeFormatter.formatTime(preTime)));
					}
					list.add(item);
					prev = item;
					preTime = nextTime;
				}
				break;
			}
			type = parser.next();
		}			
		if (list.size() > 0) {
			GoodsItem first = list.get(0); 
			// pad the start of the day back to 06:00
			if (first.getRemark().compareTo("06:00") > 0) {
				long start = timeFormatter.parseToMillis(first.getUnit() + " 06:00")/1000;
				long end = timeFormatter.parseToMillis(first.getUnit() + " " + first.getRemark())/1000 - 60;
				for(long curr = end; curr >= start; curr -= 60) {
					list.add(0, new GoodsItem(first,timeFormatter.formatTime(curr)));
				}
			}
		}
		 for(GoodsItem temp:list){
			 Log.e("汇总"+temp.getUnit()+temp.getRemark(),temp.getGrossWeight()+"/"+temp.getRate());
		 }
		return list;
	}

/**
 * Reads the whole stream as GBK text, closes the reader and drops blank lines. It then parses rows
 * like parseCsvLines: columns 0 and 1 as text, 2 to 8 and 10 as numbers, 11 and 12 as the weights,
 * with column 9 skipped.
 */
public List parseGbkCsv(InputStream is) throws IOException {
	InputStreamReader reader = new InputStreamReader(is, "GBK");
	BufferedReader br = new BufferedReader(reader);
	String newline = "";
	StringBuilder sb = new StringBuilder();
	while((newline = br.readLine()) != null){
		sb.append(newline+"\n");
	}
	br.close();
	String[] strs = sb.toString().split("\n");
	List list = new ArrayList();
	List templist = new ArrayList();
	for(int i=0;i<strs.length;i++){
		if(!strs[i].equals("")){
			templist.add(strs[i]);
		}
	}
	String name = (String)templist.get(templist.size()-1);
	for(int i=0;i<templist.size();i++){
		IndicatorPoint p = new IndicatorPoint();
		p.setIndex2(0);
		String[] s = ((String)templist.get(i)).split(",");
		if(i!=templist.size()-1){
			p.setText2(s[0]);
			p.setText1(s[1]);
			p.setValue22(Double.parseDouble(s[2]));
			p.setValue7(Double.parseDouble(s[3]));
			p.setValue26(Double.parseDouble(s[4]));
			p.setValue27(Double.parseDouble(s[5]));
			p.setValue41(Double.parseDouble(s[6]));
			p.setValue4(Double.parseDouble(s[7]));
			p.setValue5(Double.parseDouble(s[8]));
			p.setValue23(Double.parseDouble(s[10]));
			p.setWeight1(Float.parseFloat(s[11]));
			p.setWeight2(Float.parseFloat(s[12]));
			p.setText3(name);
			p.setValue20(p.getValue41()-p.getValue22());
			p.setValue21(p.getValue26()-p.getValue27());
			if(p.getValue22()>0){
				p.setRatio(new BigDecimal((p.getValue20()/p.getValue22())*100).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
				p.setValue28(new BigDecimal((p.getValue21()/p.getValue22())*100).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
			}
			list.add(p);
		}
	}
	return list;
}
	
	
}
