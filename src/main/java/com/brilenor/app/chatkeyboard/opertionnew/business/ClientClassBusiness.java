/*
 * Reads colour ids from the login result's "colorkind0" and URL-decoded names from "colorkind1",
 * both separated by '|', and aligns the two arrays by index. A name that is empty or missing is
 * replaced by the built-in name whose index is the colour id.
 */
package com.brilenor.app.chatkeyboard.opertionnew.business;

import android.content.Context;

import com.brilenor.app.app.MyApplication;

import java.net.URLDecoder;
import java.util.Arrays;

/**
 * 用户类别的业务处理类
 *
 */
public class ClientClassBusiness {
	// 用户类别
	public String[] final_color_names = { "橙色类别", "粉桃红类别", "橄榄色类别", "深褐紫红类别",
			"黑色类别", "红色类别", "黄色类别", "灰色类别", "蓝色类别", "绿色类别", "青灰色类别", "青色类别",
			"深橙色类别", "深橄榄色类别", "褐紫红色类别", "深红色类别", "深黄色类别", "深灰色类别", "深蓝色类别",
			"深绿色类别", "深青灰色类别", "深青色类别", "深桃红类别", "深紫色类别", "紫色类别", "宝蓝色类别",
			"草绿色类别", "酒红色类别", "橘色类别", "枚红色类别", "嫩紫色类别", "深天蓝色类别", "天蓝色类别",
			"正红色类别", "棕色类别" };
	private String[] colors;
	private String[] color_names;

	public ClientClassBusiness(Context context) {
		String str_colors = MyApplication.getInstance().getAppRunData().loginResult
				.get("colorkind0");
		// The one-argument decode uses the platform default charset.
		String str_color_names = URLDecoder.decode(MyApplication
				.getInstance().getAppRunData().loginResult.get("colorkind1"));
		StringBuilder sb = new StringBuilder(str_color_names);
		// The extra trailing separator together with a positive split limit keeps trailing empty
		// names as slots, up to 100 pieces; for example "A|" becomes "A||" and splits to
		// ["A","",""].
		sb.insert(sb.length(), "|");
		str_color_names = sb.toString();
		colors = str_colors.split("\\|");
		color_names = str_color_names.split("\\|",100);
		// Pads with empty strings so every colour id has a name slot, and those slots are then
		// filled in below.
		if (color_names.length < colors.length) {
			int n = color_names.length;
			color_names = Arrays.copyOf(color_names, colors.length);
			Arrays.fill(color_names, n, colors.length, "");
		}

		for(int i=0;i<colors.length;i++){
			if(color_names[i].equals("")&&!colors[i].equals("")){
				// For example id "5" with an empty name gets final_color_names[5], "红色类别".
				color_names[i] = final_color_names[Integer.parseInt(colors[i])];
			}
 		}
	}

	public String[] getColors() {
		return colors;
	}

	public void setColors(String[] colors) {
		this.colors = colors;
	}

	public String[] getColor_names() {
		return color_names;
	}

	public void setColor_names(String[] color_names) {
		this.color_names = color_names;
	}

}
