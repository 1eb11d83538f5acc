/*
 * Stand-in for the native lunar-calendar library libCppCalendar30, which
 * com.ralrazo.jni.CalendarJni binds to (loaded by JniBase as "CppCalendar30").
 *
 * Only the functions reached through com.nd.calendar.util.LunarCalendar are
 * implemented: Lunar, GetGlDate, MonthDays, GetLeapMonth, GetLeapDays and
 * GetLunarInfoByYanLi. The other native methods of CalendarJni have no caller
 * and stay unbound (a call throws UnsatisfiedLinkError).
 *
 * Range: lunar years 1900-2099, i.e. solar dates from 1900-01-31 (lunar
 * 1900-01-01) to the eve of the lunar new year of 2100. Dates outside the
 * range or invalid dates give NULL (or 0 for the int functions).
 *
 * The conversion counts days from 1900-01-31 through a table of lunar years.
 * Each word describes one lunar year:
 *   bits 0-3   the leap month (0: none)
 *   bits 4-15  lengths of months 12..1: bit (16 - m) set means month m has 30 days
 *   bit 16     set when the leap month has 30 days (else 29)
 * The data is the public calendrical data of the Chinese calendar as
 * published (from 1929 on: new moons and principal terms at UTC+8).
 */
#include <jni.h>

#define FIRST_YEAR 1900
#define LAST_YEAR  2099

static const unsigned int YEAR_INFO[LAST_YEAR - FIRST_YEAR + 1] = {
	0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, /* 1900 */
	0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, /* 1910 */
	0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, /* 1920 */
	0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, /* 1930 */
	0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, /* 1940 */
	0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, /* 1950 */
	0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, /* 1960 */
	0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, /* 1970 */
	0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, /* 1980 */
	0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, /* 1990 */
	0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, /* 2000 */
	0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, /* 2010 */
	0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, /* 2020 */
	0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, /* 2030 */
	0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, /* 2040 */
	0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, /* 2050 */
	0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, /* 2060 */
	0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, /* 2070 */
	0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, /* 2080 */
	0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252  /* 2090 */
};

/* ---- solar (proleptic Gregorian) dates as day numbers ---- */

static int is_solar_leap(int y)
{
	return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
}

static int solar_month_days(int y, int m)
{
	static const int DAYS[12] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	return m == 2 && is_solar_leap(y) ? 29 : DAYS[m - 1];
}

/* Days since 0000-03-01; years start in March so the leap day comes last. */
static long day_number(int y, int m, int d)
{
	long yy, era, yoe, doy;
	if (m <= 2)
		y--;
	yy = y;
	era = yy / 400;                        /* y >= 0 here */
	yoe = yy - era * 400;                  /* 0..399 */
	doy = (153 * (m > 2 ? m - 3 : m + 9) + 2) / 5 + d - 1;
	return era * 146097 + yoe * 365 + yoe / 4 - yoe / 100 + doy;
}

static void from_day_number(long n, int *y, int *m, int *d)
{
	long era = n / 146097;
	long doe = n - era * 146097;                          /* 0..146096 */
	long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
	long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);   /* 0..365, from March */
	long mp = (5 * doy + 2) / 153;                        /* 0 = March */
	*d = (int) (doy - (153 * mp + 2) / 5 + 1);
	*m = (int) (mp < 10 ? mp + 3 : mp - 9);
	*y = (int) (yoe + era * 400 + (*m <= 2 ? 1 : 0));
}

/* ---- lunar years from the table ---- */

static int in_range(int y)
{
	return y >= FIRST_YEAR && y <= LAST_YEAR;
}

static int leap_month(int y)
{
	return (int) (YEAR_INFO[y - FIRST_YEAR] & 0xf);
}

static int leap_days(int y)
{
	if (leap_month(y) == 0)
		return 0;
	return (YEAR_INFO[y - FIRST_YEAR] & 0x10000) ? 30 : 29;
}

static int month_days(int y, int m)
{
	return (YEAR_INFO[y - FIRST_YEAR] & (0x10000 >> m)) ? 30 : 29;
}

static int year_days(int y)
{
	int m, sum = leap_days(y);
	for (m = 1; m <= 12; m++)
		sum += month_days(y, m);
	return sum;
}

/* Day number of lunar 1900-01-01, i.e. 1900-01-31. */
static long base_day(void)
{
	return day_number(1900, 1, 31);
}

/* Solar date to lunar date. Returns 0 when the date is invalid or out of range. */
static int solar_to_lunar(int sy, int sm, int sd, int *ly, int *lm, int *ld, int *leap)
{
	long offset;
	int y, m, lmonth, n;

	if (sy < FIRST_YEAR || sy > LAST_YEAR + 1 || sm < 1 || sm > 12
			|| sd < 1 || sd > solar_month_days(sy, sm))
		return 0;
	offset = day_number(sy, sm, sd) - base_day();
	if (offset < 0)
		return 0;

	for (y = FIRST_YEAR; y <= LAST_YEAR; y++) {
		n = year_days(y);
		if (offset < n)
			break;
		offset -= n;
	}
	if (y > LAST_YEAR)
		return 0;

	lmonth = leap_month(y);
	for (m = 1; m <= 12; m++) {
		n = month_days(y, m);
		if (offset < n) {
			*leap = 0;
			break;
		}
		offset -= n;
		if (m == lmonth) {
			n = leap_days(y);
			if (offset < n) {
				*leap = 1;
				break;
			}
			offset -= n;
		}
	}
	*ly = y;
	*lm = m;
	*ld = (int) offset + 1;
	return 1;
}

/* Lunar date to solar date. Returns 0 when the lunar date does not exist or is out of range. */
static int lunar_to_solar(int ly, int lm, int ld, int leap, int *sy, int *sm, int *sd)
{
	long offset = 0;
	int y, m, lmonth;

	if (!in_range(ly) || lm < 1 || lm > 12)
		return 0;
	lmonth = leap_month(ly);
	if (leap && lmonth != lm)
		return 0;
	if (ld < 1 || ld > (leap ? leap_days(ly) : month_days(ly, lm)))
		return 0;

	for (y = FIRST_YEAR; y < ly; y++)
		offset += year_days(y);
	for (m = 1; m < lm; m++) {
		offset += month_days(ly, m);
		if (m == lmonth)
			offset += leap_days(ly);
	}
	if (leap)
		offset += month_days(ly, lm);
	offset += ld - 1;

	from_day_number(base_day() + offset, sy, sm, sd);
	return 1;
}

/* ---- JNI: com.ralrazo.CommData.DateInfo / LunarInfo ---- */

typedef struct {
	int year, month, day, hour, leap;
} Date;

static int read_date(JNIEnv *env, jobject obj, Date *date)
{
	jclass cls;
	jfieldID fy, fm, fd, fh, fl;

	if (obj == NULL)
		return 0;
	cls = (*env)->GetObjectClass(env, obj);
	fy = (*env)->GetFieldID(env, cls, "year", "I");
	fm = (*env)->GetFieldID(env, cls, "month", "I");
	fd = (*env)->GetFieldID(env, cls, "day", "I");
	fh = (*env)->GetFieldID(env, cls, "hour", "I");
	fl = (*env)->GetFieldID(env, cls, "isRunYue", "Z");
	if (fy == NULL || fm == NULL || fd == NULL || fh == NULL || fl == NULL)
		return 0; /* NoSuchFieldError is pending */
	date->year = (*env)->GetIntField(env, obj, fy);
	date->month = (*env)->GetIntField(env, obj, fm);
	date->day = (*env)->GetIntField(env, obj, fd);
	date->hour = (*env)->GetIntField(env, obj, fh);
	date->leap = (*env)->GetBooleanField(env, obj, fl) ? 1 : 0;
	return 1;
}

/* A new DateInfo of the same class as like, filled from date. */
static jobject new_date(JNIEnv *env, jobject like, const Date *date)
{
	jclass cls = (*env)->GetObjectClass(env, like);
	jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
	jobject obj;

	if (ctor == NULL)
		return NULL;
	obj = (*env)->NewObject(env, cls, ctor);
	if (obj == NULL)
		return NULL;
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "year", "I"), date->year);
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "month", "I"), date->month);
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "day", "I"), date->day);
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "hour", "I"), date->hour);
	(*env)->SetBooleanField(env, obj, (*env)->GetFieldID(env, cls, "isRunYue", "Z"),
			date->leap ? JNI_TRUE : JNI_FALSE);
	return obj;
}

/* DateInfo Lunar(DateInfo date): solar to lunar; the hour is carried over. */
JNIEXPORT jobject JNICALL
Java_com_ralrazo_jni_CalendarJni_Lunar(JNIEnv *env, jobject self, jobject solar)
{
	Date in, out;

	if (!read_date(env, solar, &in))
		return NULL;
	if (!solar_to_lunar(in.year, in.month, in.day, &out.year, &out.month, &out.day, &out.leap))
		return NULL;
	out.hour = in.hour;
	return new_date(env, solar, &out);
}

/* DateInfo GetGlDate(DateInfo lunar): lunar (isRunYue for the leap month) to solar. */
JNIEXPORT jobject JNICALL
Java_com_ralrazo_jni_CalendarJni_GetGlDate(JNIEnv *env, jobject self, jobject lunar)
{
	Date in, out;

	if (!read_date(env, lunar, &in))
		return NULL;
	if (!lunar_to_solar(in.year, in.month, in.day, in.leap, &out.year, &out.month, &out.day))
		return NULL;
	out.hour = in.hour;
	out.leap = 0;
	return new_date(env, lunar, &out);
}

/* int MonthDays(int lunarYear, int lunarMonth): 29 or 30 for the ordinary month, 0 if invalid. */
JNIEXPORT jint JNICALL
Java_com_ralrazo_jni_CalendarJni_MonthDays(JNIEnv *env, jobject self, jint year, jint month)
{
	if (!in_range(year) || month < 1 || month > 12)
		return 0;
	return month_days(year, month);
}

/* int GetLeapMonth(int lYear): 1-12, or 0 when the year has no leap month. */
JNIEXPORT jint JNICALL
Java_com_ralrazo_jni_CalendarJni_GetLeapMonth(JNIEnv *env, jobject self, jint year)
{
	return in_range(year) ? leap_month(year) : 0;
}

/* int GetLeapDays(int year): 29 or 30, or 0 when the year has no leap month. */
JNIEXPORT jint JNICALL
Java_com_ralrazo_jni_CalendarJni_GetLeapDays(JNIEnv *env, jobject self, jint year)
{
	return in_range(year) ? leap_days(year) : 0;
}

/* LunarInfo GetLunarInfoByYanLi(DateInfo date): lunar facts of a solar date. */
JNIEXPORT jobject JNICALL
Java_com_ralrazo_jni_CalendarJni_GetLunarInfoByYanLi(JNIEnv *env, jobject self, jobject solar)
{
	Date in, out;
	jclass cls;
	jmethodID ctor;
	jfieldID leap;
	jobject info;

	if (!read_date(env, solar, &in))
		return NULL;
	if (!solar_to_lunar(in.year, in.month, in.day, &out.year, &out.month, &out.day, &out.leap))
		return NULL;

	cls = (*env)->FindClass(env, "com/ralrazo/CommData/LunarInfo");
	if (cls == NULL)
		return NULL;
	ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
	leap = (*env)->GetFieldID(env, cls, "isLeepMonth", "Z");
	if (ctor == NULL || leap == NULL)
		return NULL;
	info = (*env)->NewObject(env, cls, ctor);
	if (info == NULL)
		return NULL;
	(*env)->SetBooleanField(env, info, leap, out.leap ? JNI_TRUE : JNI_FALSE);
	return info;
}
