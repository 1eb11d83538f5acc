/*
 * A popup date picker that combines a wheel control, a lunar checkbox and a text line. The
 * selected date is kept in solar form. The wheel reports edits through updateDate, with type 0 for
 * solar and type 1 for lunar, and lunar values are converted back to solar. Checking the box
 * switches the wheel to lunar display. The text line always shows the date in the calendar the
 * wheel is not showing. create inflates the layout and applies the background, focus and animation
 * style.
 */
package com.ralrazo.Ctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.date.CalendarDateUtil;
import com.ralrazo.UI.date.CalendarDateUtil.DateChangeListener;
import com.ralrazo.UI.picker.DatePickerWheel;
import com.nd.calendar.util.LunarCalendar;

public class DatePopupWindow extends PopupWindow implements OnClickListener, OnCheckedChangeListener, DateChangeListener{

	private Button setDateButton, cancelButton; 
	private CheckBox lunarCheckBox; 
	private TextView dateInfoText; 
	private View     contentView; 
	private DateInfo selectedDate;
	private CalendarDateUtil dateController;    
	/**
	 * Upper year limit handed to the wheel.
	 */
	private int maxYear = 0; 
	
	public DatePopupWindow(View contentView, int width, int height, boolean focusable,int maxYear) {
		super(contentView, width, height, focusable);  
		this.contentView = contentView;  
		this.maxYear =maxYear;
		// Views are wired first, then the selection starts at today's date.
		initViews();   
		initDate();
		  
		  
	}
	
	
	public static DatePopupWindow create(Context context,int resourceId,int maxYear)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View dateView = inflater.inflate(resourceId, null,  false);   
		 
		DatePopupWindow dateWindow = new DatePopupWindow(dateView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, maxYear);
		dateWindow.setBackgroundDrawable(context.getResources().getDrawable(com.dalneno.libweather.R.drawable.calendardatectrl)); 
		dateWindow.setFocusable(true);
		dateWindow.setAnimationStyle(com.dalneno.libweather.R.style.PopupAnimation);  
		 
		
		return dateWindow; 
	}
	
	public static DatePopupWindow createDefault(Context context,int resourceId)
	{
		// Uses 2099 as the latest selectable year.
		return create(context ,resourceId, 2099); 
		 
	}

	 
	void initDate()    
	{
		selectedDate = LunarCalendar.getToday();
		   
	}
            
	void initViews()
	{
		
		setDateButton = (Button)contentView.findViewById(com.dalneno.libweather.R.id.setdateId);  
        cancelButton = (Button)contentView.findViewById(com.dalneno.libweather.R.id.setCancardateId);   
    
        lunarCheckBox = (CheckBox)contentView.findViewById(com.dalneno.libweather.R.id.tbtnLunar);   
        dateInfoText = (TextView)contentView.findViewById(com.dalneno.libweather.R.id.textdateinfoId); 
        setDateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        lunarCheckBox.setOnCheckedChangeListener(this);
        // The wheel gets this popup as its change listener, so its edits arrive in updateDate.
        dateController = new DatePickerWheel(contentView.getContext() ,contentView,this , maxYear);
		  
	}
        
	@Override
	public void onClick(View v) { 
		// The cancel button closes the popup.
		if(v.getId() == com.dalneno.libweather.R.id.setCancardateId)
		{
			 this.dismiss(); 
		}
	}
	
	public DateInfo getSelectedDate()
	{
		return selectedDate;
	}
	
	/**
	 * Stores a new DateInfo built from the argument, so the caller's object is not shared. It
	 * shows the date in solar mode. Unchecking fires onCheckedChanged, and so refreshes the text,
	 * only if the box was checked before.
	 */
	public void setDate( DateInfo selectedDate )
	{
		this.selectedDate = new DateInfo(selectedDate);
		dateController.showDate(0, this.selectedDate);
		lunarCheckBox.setChecked(false);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
		
		// The wheel is fed a converted lunar date, but selectedDate itself stays solar.
		if(isChecked)
		{
		 
			DateInfo lunar = LunarCalendar.getInstance().toLunarDate(selectedDate);
			dateController.showDate(1, lunar);
			
		}else{   
			  
			dateController.showDate(0, selectedDate);
			
		}
		
		refreshDateText();
		
	}
	
	 
	
	@Override
	public void updateDate(int type, DateInfo date) {
		if(date != null)
		{
		 
			 LunarCalendar cal = LunarCalendar.getInstance();
			 
			 switch(type){       
			 case 0:
			 {
				// Fields are copied into the existing object and the hour is cleared, so only the
				// day part is kept.
				selectedDate.setYear(date.getYear());
				selectedDate.setMonth(date.getMonth());  
				selectedDate.setDay(date.getDay());
				selectedDate.setHour(0);	 
				refreshDateText();
			 }
				 break;
			 case 1:
			 {
					
					// A lunar pick replaces the selection with its solar equivalent.
					selectedDate = cal.toSolarDate(date);  
					refreshDateText();
			 }
				 break;
			 } 
		 
		}
	}
	    
	void refreshDateText()  
	{  
		if (dateInfoText == null || lunarCheckBox == null) 
			return;
		String displayText= "";
		
		// When the wheel is in lunar mode, the text shows the solar year, month and day numbers,
		// each followed by a fixed character.
		if(isLunar())   
		{  
			displayText = String.format("%d\u5e74 %d\u6708%d\u65e5",
					Integer.valueOf(selectedDate.getYear()), Integer.valueOf(selectedDate.getMonth()), Integer.valueOf(selectedDate.getDay()));
		}else   
		{
			  LunarCalendar cal =  LunarCalendar.getInstance();
			  
			  DateInfo  lunareDate = cal.toLunarDate(selectedDate);
			  String months[] = CalendarDateUtil.getLunarMonthNames(lunareDate.getYear());
			  
              
			  int leapmonth = cal.getLeapMonth(lunareDate.getYear());
			  
			  // years with a leap month list 13 month names
			  int index = lunareDate.getMonth() -1;
			  // The 13 names include the leap month. If getLeapMonth gives 4, normal month 4 uses
			  // index 3, leap month 4 uses index 4, and month 5 shifts from index 4 to 5.
			  if(months.length > 12 && (index  >= leapmonth || lunareDate.isRunYue))
			  {
				  index++;
			  }
			  
			  String monthText = months[index];
			  
			  // Lunar days 1 to 30 map to indexes 0 to 29.
			  String dayText = CalendarDateUtil.DAYS30[lunareDate.getDay() -1];
			  
			  displayText = String.format("\u519c\u5386 %s%s", monthText, dayText); 

		}
		dateInfoText.setText(displayText);  
		  
	}
	
	private boolean isLunar()
	{
		if (lunarCheckBox == null)
			return false;
		return lunarCheckBox.isChecked();
	}


 
 
}
