/*
 * Edits the current user's personal record: name, sex, birth date and hour, surname type, marital
 * status and occupation. It can also save or delete that record. onCreate builds the views and
 * loads the stored record for the current uid into screen labels and working fields. The pickers
 * and the shared SelectPopup change only those working fields, and selectType tells the popup's
 * finish handler which field to update. saveInfo, run from the finish button, copies the fields
 * into the PeopleInfo, saves it and reports it to the server, and the activity finishes when that
 * request completes.
 */
package com.ralrazo.UI.fortune;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Ctrl.DatePopupWindow;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.card.fortune.FortuneRequestHelper;
import com.ralrazo.card.fortune.ReportUserInfoParams;
import com.ralrazo.location.LocationFlags;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.ReportUserInfoRequest.ReportUserInfoRequest;
import com.ralrazo.request.ReportUserInfoRequest.ReportUserInfoRequestParams;
import com.ralrazo.request.RequestResult;
import com.ralrazo.request.TodayFortuneRequest.TodayFortuneRequest;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.libweather.R;
import com.nd.b.manager.PeopleManager;
import com.common.dialog.CommonAlertDialog;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import thirdParty.WheelView.OptionWheelAdapter;
import thirdParty.WheelView.WheelView;

/**
 * 个人信息
 */
public class UIPersonalInfoAty extends UIBaseAty implements View.OnClickListener {

	public static final String FINISH_AND_START = "finish_start_cls";
	public static final String FINISH_AND_START_DATEDIFF = "finish_start_cls_date_diff";

	// 个人信息
	private PeopleInfo peopleInfo;
	/**
	 * Set in loadData, so it stays null until onCreate has run.
	 */
	private PeopleManager peopleInfoManager;

	private DatePopupWindow datePopup;
	private PopupWindow hourPopup;
	private WheelView hourWheel;

	/**
	 * Created once by initOptionPopup and reused for all four choice lists.
	 */
	SelectPopup optionPopup;
	/**
	 * Dim overlay shown while any popup is open and hidden again by dismissListener.
	 */
	View background;

	private EditText nameEdit;
	private TextView sexState;
	private TextView birthdayState;
	private TextView birthHourState;
	private TextView hyphenatedState;
	private View deleteLayout;
	private TextView deleteButton;
	private View backButton;
	private View finishButton;

	// 复姓标志
	private boolean isDoubleSurname = false;

	/**
	 * Working copies changed by the popups; saveInfo copies them into peopleInfo only when they
	 * differ from the stored values.
	 */
	private boolean isMale = true;
	private boolean submitting = false;

	/**
	 * Indexes into PeopleInfo.MARITAL_ARRAY and PeopleInfo.OCCUPATION_ARRAY.
	 */
	private int maritalIndex = 0;
	private int occupationIndex = 0;

	// 出生日期
	private DateInfo selectedDate = null;

	private String[] hourOptions = null;
	/**
	 * -1 means no hour has been matched or chosen, and saveInfo then refuses to save.
	 */
	private int selectedHourIndex = -1;
	/**
	 * Chooses request method 1 for a new record and 2 for an existing one when the save is
	 * reported.
	 */
	private boolean isNewInfo = false;

	String[] sexOptions = { "男", "女" };
	String[] yesNoOptions = { "是", "否" };
	/**
	 * 0 is sex, 1 is surname type, 2 is marital status and 3 is occupation; it is set before the
	 * option popup is shown and read by its finish handler.
	 */
	int selectType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortune_personal_info);
		initViews();
		// start loading
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		};
		// Called on the main thread, runOnUiThread runs the task at once, so loadData has finished
		// before onCreate returns.
		runOnUiThread(runnable);
	}

	@Override
	protected void onStart() {
		super.onStart();
		showMessage("PersonalInfo");
	}

	final void initViews() {
		nameEdit = (EditText) findViewById(R.id.personal_name_edit);
		sexState = (TextView) findViewById(R.id.personal_sex_state);
		birthdayState = (TextView) findViewById(R.id.personal_birthday_state);
		birthHourState = (TextView) findViewById(R.id.personal_bhour_state);
		hyphenatedState = (TextView) findViewById(R.id.personal_hyphenated_state);
		deleteButton = (TextView) findViewById(R.id.btn_delete);
		deleteLayout = findViewById(R.id.ly_delete);
		background = findViewById(R.id.fpi_background);
		backButton = findViewById(R.id.btn_back);
		finishButton = findViewById(R.id.btn_finish);

		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		findViewById(R.id.personal_sex_ll).setOnClickListener(this);
		findViewById(R.id.personal_marital).setOnClickListener(this);
		findViewById(R.id.personal_occupation).setOnClickListener(this);
		findViewById(R.id.personal_hyphenated_ll).setOnClickListener(this);
		findViewById(R.id.personal_birthday_ll).setOnClickListener(this);
		findViewById(R.id.personal_birthday_hour_ll).setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		nameEdit.addTextChangedListener(nameWatcher);
	}

	final void loadData() {
		// hourOptions has to be loaded before loadPersonalInfo, which indexes and parses it.
		hourOptions = getResources().getStringArray(R.array.fortune_time);
		peopleInfoManager = control.getPeopleManager();
		loadPersonalInfo();
	}

	private TextWatcher nameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String nameString = s.toString();
			// Calling setText here fires afterTextChanged again, but the new text has no newline,
			// so the second pass changes nothing.
			if (nameString.indexOf("\n") >= 0) {
				nameString = nameString.replace("\n", "");
				nameEdit.setText(nameString);
				nameEdit.setSelection(nameString.length());
			}
		}
	};

	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			background.setVisibility(View.GONE);
		}
	};

	private void loadPersonalInfo() {
		long uid = getCurrentUid();
		peopleInfo = peopleInfoManager.getPeopleById(uid);
		if (peopleInfo != null) {
			// selectedDate stays null for a stored record, so saveInfo keeps the stored date
			// unless the date picker is used.
			isNewInfo = false;
			// 名字
			if (!TextUtils.isEmpty(peopleInfo.sPersonName)) {
				// Stored names have a '-' between surname and given name, as produced by
				// formatName; it is removed for editing.
				String nameText = peopleInfo.sPersonName.replace("-", "");
				nameEdit.setText(nameText);
			}

			// 出生时间
			birthdayState.setText(String.format("%d-%02d-%02d",
					peopleInfo.iYear, peopleInfo.iMonth, peopleInfo.iDay));

			if (!TextUtils.isEmpty(peopleInfo.sSex)) {
				sexState.setText(peopleInfo.sSex);
				isMale = peopleInfo.sSex.equals("男");
			}

			occupationIndex = peopleInfo.occupation;
			maritalIndex = peopleInfo.marital;

			// getHourText also sets selectedHourIndex; if no option matches, the first option is
			// shown but the index stays -1.
			birthHourState.setText(getHourText());
			// Must run before the label below, which reads the flag it sets.
			updateDoubleSurname();
			hyphenatedState.setText(isDoubleSurname ? "是" : "否");
			deleteLayout.setVisibility(View.VISIBLE);
			refreshMaritalOccupation();

		} else {
			isNewInfo = true;
			peopleInfo = new PeopleInfo();
			// A new record starts at today's date and the first hour option, so it can be saved
			// without opening either picker.
			setBirthday(new DateInfo(new Date(System.currentTimeMillis())));
			selectedHourIndex = 0;
			birthHourState.setText(hourOptions[selectedHourIndex]);
			deleteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the popup only once. Callers set selectType before this and call setOptions after it,
	 * before showOptionPopup.
	 */
	void initOptionPopup() {
		if (optionPopup == null) {
			optionPopup = new SelectPopup(getWindow().getDecorView()
					.getContext());
			optionPopup.setOnDismissListener(dismissListener);
			optionPopup.setFinishListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sex and surname lists have two entries each, so any change means the
					// other entry and the flag is simply flipped.
					if (optionPopup.hasChanged()) {

						switch (selectType) {
						case 0: 
							isMale = !isMale;
							sexState.setText(getSexText());
							break;
						case 1: 
							// validateName checks the name against the state being switched to; if
							// it fails, the flag and label stay as they were.
							if (validateName()) {
								isDoubleSurname = !isDoubleSurname;

								hyphenatedState
										.setText(isDoubleSurname ? "是" : "否");
							}
							break;
						case 2:
							maritalIndex = optionPopup.getSelectedIndex();
							refreshMaritalOccupation();
							break;
						case 3: 
							occupationIndex = optionPopup.getSelectedIndex();
							refreshMaritalOccupation();
							break;
						}
					}
					optionPopup.dismiss();
				}
			});
		}
	}

	/**
	 * Both indexes must lie inside their arrays; they come from the stored record or from the
	 * wheel.
	 */
	private void refreshMaritalOccupation() {
		TextView viewById = (TextView) findViewById(R.id.personal_marital_state);
		viewById.setText(PeopleInfo.MARITAL_ARRAY[maritalIndex]);
		TextView viewById2 = (TextView) findViewById(R.id.personal_occupation_state);
		viewById2.setText(PeopleInfo.OCCUPATION_ARRAY[occupationIndex]);
	}

	void showOptionPopup() {
		hideKeyboard();
		background.setVisibility(View.VISIBLE);
		optionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_finish) {
			// The flag is cleared only when saveInfo fails. On success it stays set until the
			// activity finishes.
			if (!submitting) {
				// Setting the flag first stops a second tap from starting another save while the
				// report request is running.
				submitting = true;
				if (saveInfo()) {
					ReportUserInfoParams params = new ReportUserInfoParams(
							peopleInfo);
					ReportUserInfoRequest request = new ReportUserInfoRequest();
					// The report goes out only after a successful local save.
					if (isNewInfo) {
						request.setRequestMethod(1);
					} else {
						request.setRequestMethod(2);
					}
					request.requestBackground(params, new OnResponseListener() {
						@Override
						public <Result extends RequestResult> void onComplete(
								boolean success, Result result) {
							// Runs whether or not the report succeeded, so a saved record always
							// ends the activity with result 1.
							setResult(1);
							finish();
						}
					});
				} else {
					submitting = false;
				}
			}
		} else if (id == R.id.fpi_background) {
			if (optionPopup != null) {
				optionPopup.dismiss();
			}
		} else if (id == R.id.personal_hyphenated_ll) {
			selectType = 1;
			initOptionPopup();
			// A double surname preselects index 0, the "是" entry; a single surname preselects
			// index 1.
			optionPopup.setOptions(yesNoOptions, isDoubleSurname ? 0 : 1);
			showOptionPopup();
		} else if (id == R.id.personal_birthday_ll) {
			showDatePicker();
		} else if (id == R.id.personal_birthday_hour_ll) {
			showHourPicker();
		} else if (id == R.id.personal_sex_ll) {
			selectType = 0;
			initOptionPopup();
			optionPopup.setOptions(sexOptions, isMale ? 0 : 1);
			showOptionPopup();
		} else if (id == R.id.personal_marital) {
			selectType = 2;
			initOptionPopup();
			optionPopup.setOptions(PeopleInfo.MARITAL_ARRAY, maritalIndex);
			showOptionPopup();
		} else if (id == R.id.personal_occupation) {
			selectType = 3;
			initOptionPopup();
			optionPopup.setOptions(PeopleInfo.OCCUPATION_ARRAY, occupationIndex);
			showOptionPopup();
		} else if (id == R.id.ly_delete) {
			onDeleteClick();
		}
	}

	/**
	 * expFlag is the surname state after the pending toggle. With a single surname now, the
	 * trimmed name must have 3 to 5 characters; with a double surname now, 2 to 4. For example, a
	 * single surname and a 4-character name gives expFlag true, and 4 lies in 3..5, so it passes.
	 * An out-of-range length shows a toast and returns false.
	 */
	Boolean validateName() {
		Boolean passed = true;
		Boolean expFlag = !isDoubleSurname;
		String nameText = nameEdit.getText().toString();
		int len = 0;
		if (nameText != null) {
			nameText = nameText.trim();
			len = nameText.length();
		}
		if (!expFlag && (len > 4 || len < 2)) {
			Toast.makeText(this, R.string.error_wrong_name_2,
					Toast.LENGTH_SHORT).show();
			passed = false;
		}
		if (expFlag) {
			if (len > 5 || len < 3) {
				Toast.makeText(this, R.string.error_wrong_name_3,
						Toast.LENGTH_SHORT).show();
				passed = false;
			}
		}
		return passed;
	}

	/**
	 * Returns the name as surname, '-', given name, or null after showing a toast. Lengths must be
	 * 2 to 4 for a single surname and 3 to 5 for a double one. Every character must lie in U+4E00
	 * to U+9FA5.
	 */
	String formatName(String nameString) {
		String ret = null;
		if (nameString == null || nameString.isEmpty()) {
			Toast.makeText(this, R.string.error_wrong_name, Toast.LENGTH_SHORT)
					.show();
			return null;
		}
		int len = nameString.length();
		if (!isDoubleSurname && (len > 4 || len < 2)) {// 单姓
			Toast.makeText(this, R.string.error_wrong_name_2,
					Toast.LENGTH_SHORT).show();
			return ret;
		}
		if (isDoubleSurname && (len > 5 || len < 3)) {// 复姓
			Toast.makeText(this, R.string.error_wrong_name_3,
					Toast.LENGTH_SHORT).show();
			return ret;
		}
		if (nameString == null || len < 2) {
			Toast.makeText(this, R.string.error_wrong_name_lengh_10,
					Toast.LENGTH_SHORT).show();
			return ret;
		}

		if (len == 2 && isDoubleSurname) {
			Toast.makeText(this, R.string.error_wrong_name_lengh_fuxing,
					Toast.LENGTH_SHORT).show();
			return ret;
		}
		String reg = "[\\u4e00-\\u9fa5]";
		Matcher m = Pattern.compile(reg).matcher(nameString);
		int iChineseLenth = 0;
		// The pattern has no groups, so groupCount is 0 and the inner loop adds exactly one per
		// matched character.
		while (m.find()) {
			for (int j = 0; j <= m.groupCount(); j++) {
				iChineseLenth++;
			}
		}

		if (iChineseLenth != nameString.length()) {
			Toast.makeText(this, R.string.error_wrong_name_character_11,
					Toast.LENGTH_SHORT).show();
			return ret;
		}

		if (len > 4) {
			if (isDoubleSurname) {
				nameString = nameString.substring(0, 5);
				if (len > 5) {
					Toast.makeText(this, R.string.hint_maxlengh5, Toast.LENGTH_SHORT).show();
				}
			} else {
				nameString = nameString.substring(0, 4);
				if (len > 4) {
					Toast.makeText(this, R.string.hint_maxlengh4, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// A double surname takes two characters before the hyphen and a single one takes one:
		// characters c1c2c3c4 give c1c2-c3c4 or c1-c2c3c4.
		if (isDoubleSurname) {
			ret = nameString.substring(0, 2) + "-" + nameString.substring(2);
		} else {
			ret = nameString.substring(0, 1) + "-" + nameString.substring(1);
		}
		return ret;
	}

	/**
	 * 复姓
	 */
	final void updateDoubleSurname() {
		// A name with no '-' is measured whole, and an empty name counts as a single surname.
		isDoubleSurname = peopleInfo.sPersonName.split("-")[0].length() > 1;
	}

	final String getHourText() {
		for (int i = 0; i < hourOptions.length; i++) {
			// Each option is split on runs of non-digits, and entries 1 and 3 are parsed as hours,
			// so every option must yield numbers at both places. The first option where either
			// hour equals iHour is chosen.
			String[] texts = hourOptions[i].split("\\D+");
			if (peopleInfo.iHour == Integer.parseInt(texts[1])
					|| peopleInfo.iHour == Integer.parseInt(texts[3])) {
				selectedHourIndex = i;
				return hourOptions[i];
			}
		}
		return hourOptions[0];
	}

	final boolean hasBirthday() {
		// A zero or negative year, month or day counts as no birthday.
		return peopleInfo.iYear > 0 && peopleInfo.iMonth > 0 && peopleInfo.iDay > 0;
	}

	final String getSexText() {
		return isMale ? "男" : "女";
	}

	final void setBirthday(DateInfo birthday) {
		selectedDate = birthday;
		birthdayState.setText(String.format("%d-%02d-%02d", birthday.year,
				birthday.month, birthday.day));
	}

	/**
	 * Copies the working fields into peopleInfo, saves it and makes it the current person. Returns
	 * true only when both savePeople and setCurrentPerson succeed. A validation failure shows a
	 * toast and returns false.
	 */
	final boolean saveInfo() {
		boolean ret = false;
		String nameString = nameEdit.getText().toString();
		if (nameString != null) {
			nameString = nameString.trim();
		}
		// On failure this yields null, and the save aborts without changing peopleInfo.
		nameString = formatName(nameString);
		if (!TextUtils.isEmpty(nameString)) {
			if (!TextUtils.isEmpty(peopleInfo.sPersonName)) {
				if (!nameString.equals(peopleInfo.sPersonName)) {
					FortuneRequestHelper.removeCache(new TodayFortuneRequest(),
							peopleInfo);
				}
			}
		}
		if (TextUtils.isEmpty(nameString)) {
			return ret;
		}
		// Fields are written in place from here on, so a later return leaves the new name and date
		// set in peopleInfo in memory.
		peopleInfo.sPersonName = nameString;
		boolean changed = false;
		if (selectedDate != null
				&& (peopleInfo.iYear != selectedDate.year
						|| peopleInfo.iMonth != selectedDate.month || peopleInfo.iDay != selectedDate.day)) {
			peopleInfo.iYear = selectedDate.year;
			peopleInfo.iMonth = selectedDate.month;
			peopleInfo.iDay = selectedDate.day;
			changed = true;
		}

		// For a stored record whose hour matched no option, selectedHourIndex is still -1 here
		// until the hour picker is used.
		if (!hasBirthday() || selectedHourIndex < 0) {
			Toast.makeText(this, R.string.error_empty_birthday_12,
					Toast.LENGTH_SHORT).show();
			return ret;
		}
		String hourOption = hourOptions[selectedHourIndex];
		// hourText is the option's first character, and llHour is the first two characters of its
		// second space-separated word, so every option must have that shape.
		String[] hours = hourOption.split(" ");
		String hourText = hourOption.substring(0, 1);
		int llHour = Integer.parseInt(hours[1].substring(0, 2));
		if (hourText.equals(peopleInfo.sLlHour) == false || peopleInfo.iHour != llHour) {
			peopleInfo.sLlHour = hourText;
			peopleInfo.iHour = llHour;
			changed = true;
		}

		String newSex = getSexText();
		if (newSex.equals(peopleInfo.sSex) == false) {
			peopleInfo.sSex = newSex;
			changed = true;
		}

		if (peopleInfo.marital != maritalIndex) {
			peopleInfo.marital = maritalIndex;
			changed = true;
		}

		if (peopleInfo.occupation != occupationIndex) {
			peopleInfo.occupation = occupationIndex;
			changed = true;
		}
		Log.d("personal", "changed = " + changed);
		// Set on every save so the record is tied to the uid it was loaded for.
		peopleInfo.lUid = getCurrentUid();
		if (peopleInfoManager.savePeople(peopleInfo)) {
			if (peopleInfoManager.setCurrentPerson(peopleInfo.sGuid)) {
				// Only a real change clears the cached fortune and sets the location flag; the
				// event below is posted after every successful save.
				if (changed == true) {
					peopleInfoManager.isReady();
					FortuneRequestHelper.removeCache(new TodayFortuneRequest(),
							peopleInfo);
					LocationFlags.setEnabled(true);
				}
				EventBus.getInstance()
						.post("event_fortune_info_changed", null);
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	private long getCurrentUid() {
		// 0 is mapped to -1, so a uid of 0 is never used for lookups or saving.
		long defaultLong = LocationFlags.getDefaultLong();
		if (0L == defaultLong) {
			defaultLong = -1L;
		}
		return defaultLong;
	}

	private void onDeleteClick() {
		showDeleteDialog();
	}

	private void showDeleteDialog() {
		CommonAlertDialog dialog = new CommonAlertDialog(this).builder();
		dialog.setTitle(R.string.delete_text).setMessage("确定要删除个人信息吗？");
		dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes locally first, then sends request method 3 carrying only the uid. The
				// activity finishes when that request completes, but the change event is posted at
				// once.
				peopleInfoManager.deletePeople(peopleInfo);
				LocationFlags.setEnabled(true);
				ReportUserInfoParams params = new ReportUserInfoParams();
				ReportUserInfoRequestParams.JsonPostParams jsonPostParams = new ReportUserInfoRequestParams.JsonPostParams();
				jsonPostParams.userId = "" + peopleInfo.lUid;
				params.jsonPostParams = jsonPostParams;
				ReportUserInfoRequest request = new ReportUserInfoRequest();
				request.setRequestMethod(3);
				request.requestBackground(params, new OnResponseListener() {
					@Override
					public <Result extends RequestResult> void onComplete(boolean success,
							Result result) {
						UIPersonalInfoAty.this.finish();
					}
				});
				EventBus.getInstance()
						.post("event_fortune_info_changed", null);
			}
		}).setNegativeButton(R.string.no, null);
		dialog.show();
	}

	private void showDatePicker() {
		hideKeyboard();
		background.setVisibility(View.VISIBLE);
		if (datePopup == null) {
			datePopup = DatePopupWindow.createDefault(this,
					R.layout.datectrl);
			((Button) datePopup.getContentView().findViewById(R.id.setdateId))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dismissing fires dismissListener, which hides the overlay; the date
							// is then read from the popup.
							datePopup.dismiss();

							DateInfo date = datePopup.getSelectedDate();
							if (date != null) {
								setBirthday(date);
							}
						}
					});
			datePopup.setOnDismissListener(dismissListener);
		}
		// Preset order is the date picked in this session, then the stored birthday, then whatever
		// the popup already shows.
		if (selectedDate != null) {
			datePopup.setDate(selectedDate);
		} else if (peopleInfo != null && hasBirthday()) {
			DateInfo date = new DateInfo(peopleInfo.iYear, peopleInfo.iMonth,
					peopleInfo.iDay);

			datePopup.setDate(date);
		} else {
			datePopup.setDate(datePopup.getSelectedDate());
		}

		datePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				0);
	}

	private void showHourPicker() {
		hideKeyboard();
		background.setVisibility(View.VISIBLE);
		// Built once; hourOptions must already be loaded, because the adapter takes it at
		// creation.
		if (hourPopup == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View popupView = inflater.inflate(R.layout.yujiselect, null, false);
			hourPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			hourPopup.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.calendardatectrl));
			hourPopup.setFocusable(true);

			hourPopup.setAnimationStyle(R.style.PopupAnimation);

			hourWheel = (WheelView) popupView.findViewById(R.id.dateYearId);
			OptionWheelAdapter<?> adapter = new OptionWheelAdapter<String>(this,
					hourOptions);
			adapter.setTextColor(Color.BLACK);
			hourWheel.setViewAdapter(adapter);
			hourWheel.setCyclic(false);
			hourWheel.setVisibleItems(8);

			{
				hourWheel.set_res_id_bg(R.drawable.white);
				hourWheel.setShadowsScale(0.2f);
			}

			// Shared by OK and cancel: both close the popup, but only OK copies the wheel's
			// position.
			View.OnClickListener oclick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hourPopup.dismiss();
					if (v.getId() == R.id.buttonok) {
						selectedHourIndex = hourWheel.getCurrentItem();
						birthHourState.setText(hourOptions[selectedHourIndex]);
					}
				}
			};
			popupView.findViewById(R.id.buttonok).setOnClickListener(oclick);
			popupView.findViewById(R.id.buttonca).setOnClickListener(oclick);
			hourPopup.setOnDismissListener(dismissListener);
		}
		if (peopleInfo != null) {
			// Posted so the wheel moves after this call returns and the popup is set up; an index
			// of -1 falls back to the first option.
			hourWheel.post(new Runnable() {
				@Override
				public void run() {
					hourWheel
							.setCurrentItem(selectedHourIndex < 0 ? 0
									: selectedHourIndex);
				}
			});
		}
		hourPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				0);
	}
}
