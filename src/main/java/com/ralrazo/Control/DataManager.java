/*
 * Process-wide access point that lazily builds helpers from an external library (the weather
 * facade, user data manager, choice utility and people manager) and wires each to one of two
 * databases opened on demand. getSource opens and caches those databases by type number, so every
 * getter shares the same open instance. Each getter re-checks its helper's database and
 * re-initialises it when that is null, so a failed open is retried on the next call. The getters
 * are synchronized on the instance, which also guards the lazy creation, while the nested
 * DataState holds static values shared by the whole process.
 */
package com.ralrazo.Control;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.card.fortune.WeekFortuneHolder;
import com.dalneno.libweather.R;
import com.nd.b.database.Database;
import com.nd.calendar.database.LocalDatabase;
import com.nd.calendar.database.ResourceDatabase;
import com.nd.b.manager.ChoiceUtil;
import com.nd.b.manager.DataManagerImpl;
import com.nd.b.manager.GpsSettings;
import com.nd.b.manager.Observer;
import com.nd.b.manager.PeopleManager;
import com.nd.b.manager.WeatherFacade;
import com.nd.b.manager.WeatherFacadeImpl;
import com.nd.calendar.util.DateUtils;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class DataManager implements DataSource
{

    private WeatherFacade weatherDataSource = null;
    private com.nd.b.manager.DataManager userDataManager = null;
    private Observer lunarSource = null;
    private GpsSettings dataSource = null;
    private SparseArray<SourceHolder> sourceHolders = new SparseArray<SourceHolder>();
    private Context context = null;
    private HashMap<String, SoftReference<Bitmap>> memoryBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    private String currentCityCode = "";
    private Bitmap defaultBitmap = null;
    private static DataManager instance = null;
    private Bitmap backgroundBitmap = null;
    private ChoiceUtil choiceUtil;
    private String currentKey = "";
    private int lastSourceType = -1;
    private int pendingType = 0;
    private PeopleManager peopleManager;
    private int sourceType = -1;
    private Bitmap cachedBitmap = null;
    private boolean cityChanged = false;

    public DataManager(Context context)
    {
        // Stores whatever DateUtils.getAppContext returns for the given context; this is the
        // context every database and helper below is built with.
        this.context = DateUtils.getAppContext(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized DataManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DataManager(context);
        }

        return instance;
    }

    @Override
    public synchronized WeatherFacade getWeatherSource()
    {
        if (weatherDataSource == null)
            weatherDataSource = new WeatherFacadeImpl();

        // If the bundled database failed to open, getSource returned null and the facade was left
        // without a database, so this check retries the open on the next call.
        if (weatherDataSource.getDatabase() == null)
            weatherDataSource.setDatabase(getSource(1));

        return weatherDataSource;
    }

    // 1: bundled CustomResult.db, 2: User.db
    private synchronized Database getSource(int type)
    {
        // Returns the cached database for the type, or opens and caches it. A failed open or an
        // unknown type returns null without caching, so the next call tries again; any exception
        // is printed and also yields null.
        try
        {
            Database source = null;
            SourceHolder holder = sourceHolders.get(type);
            if (holder != null)
            {
                source = holder.source;
            }
            else
            {
                holder = new SourceHolder();
                holder.type = type;

                switch (type)
                {
                case 1:
                {
                    source = new ResourceDatabase(context);
                    InputStream openRawResource = context.getResources().openRawResource(R.raw.customresult);
                    // The bundled CustomResult database is opened from the raw resource stream; on
                    // failure its databaseName is blanked before returning null.
                    if (!source.open(openRawResource, "CustomResult.db", 34))
                    {
                        ResourceDatabase resourceDatabase = (ResourceDatabase) source;
                        resourceDatabase.databaseName = "";
                        return null;
                    }
                }
                    break;
                case 2:
                {
                    source = new LocalDatabase(context);

                    // The user database open is attempted twice before giving up.
                    if (!source.open("User.db", null, null, 67))
                    {
                        if (!source.open("User.db", null, null, 67))
                            return null;
                    }
                }
                    break;
                default:
                    return null;
                }

                // Only a successfully opened database reaches here, so sourceHolders never stores
                // a null source.
                holder.source = source;
                sourceHolders.append(holder.type, holder);
            }

            return source;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Pairs an opened database with its type number as the value kept in sourceHolders.
     */
    class SourceHolder
    {
        public Database source;
        public int type;
    }

    public synchronized com.nd.b.manager.DataManager getUserDataManager()
    {
        if (userDataManager == null)
        {
            DataManagerImpl dataManagerImpl = new DataManagerImpl(context);
            dataManagerImpl.setListener(new WeekFortuneHolder());
            userDataManager = dataManagerImpl;
        }

        // Re-initialised with the user database whenever it reports no database, including right
        // after creation.
        if (userDataManager.getDatabase() == null)
            userDataManager.init(getSource(2), context);
        return userDataManager;
    }

    public synchronized ChoiceUtil getChoiceUtil()
    {
        if (choiceUtil == null)
        {
            choiceUtil = new ChoiceUtil(context);
        }

        if (choiceUtil.getDatabase() == null)
            choiceUtil.init(getSource(2), getSource(1), context);
        return choiceUtil;
    }

    @Override
    public boolean applyViewBackground(View view, Display display)
    {

        // Sets the main_bg colour only when both view and display are given, and returns false in
        // every case, including when the colour was set.
        if (view != null && display != null)
        {
            view.setBackgroundColor(view.getResources().getColor(R.color.main_bg));
        }
        return false;
    }


    public synchronized PeopleManager getPeopleManager()
    {
        if (peopleManager == null)
        {
            peopleManager = new PeopleManager();
        }
        if (peopleManager.getDatabase() == null)
        {
            // Initialising the user data manager first makes sure it has its database before it is
            // passed in.
            peopleManager.init(getSource(2), getUserDataManager(), context);
        }
        return peopleManager;
    }

    /**
     * Process-wide static values: a synchronized Vector of city weather entries, the default time
     * zone's raw UTC offset in milliseconds captured when the class first loads (later zone
     * changes are not seen), a counter, an availability flag and a label.
     */
    static class DataState
    {
        public static List<CityWeatherInfo> cities = new Vector<CityWeatherInfo>();
        public static int timeOffset = TimeZone.getDefault().getRawOffset();
        public static int count = 0;
        public static boolean available = false;
        public static String label = "";
    }


    public void setAvailable(boolean available)
    {
        // Writes the static flag, so the value is shared by every DataManager and any other reader
        // of DataState.
        DataState.available = available;
    }

    /**
     * 城市列表有改动时置位
     */
    public void setCityChanged(boolean changed)
    {
        cityChanged = changed;
    }
}
