/*
 * Android service that carries weather work for other components. A start intent names a command
 * in its int "type" extra: 3 updates a city now, 5 stops locating, 10 updates on a background
 * thread. onStart hands each command to the WeatherUpdater singleton, and the static helpers build
 * exactly those intents. A bound client can instead send a Message and get back the cached weather
 * for a city code.
 */
package com.ralrazo.Control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralrazo.city.CityInfo;
import com.ralrazo.city.WeatherInfo;
import com.ralrazo.city.WeatherInfoManager;

public class UpdateWeatherService extends Service
{
    private WeatherUpdater weatherUpdater;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Shares the process-wide updater, so its locator and listeners outlive this service.
        weatherUpdater = WeatherUpdater.getInstance(this);
    }

    @Override
    public void onDestroy()
    {
        // Exceptions during teardown are ignored.
        try
        {
            super.onDestroy();
            weatherUpdater.release();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        if (intent == null)
            return;

        try
        {
            // A missing or unknown type falls to default and does nothing.
            switch (intent.getIntExtra("type", -1))
            {
            case 3:
            {
                String cityCode = intent.getStringExtra("code");
                // Runs synchronously with a cache time of zero, so a location city is located
                // again whenever any time has passed since the last success.
                weatherUpdater.updateCity(cityCode,0L, intent.getBooleanExtra("param_is_location_city", false));
            }
                break;
            case 5:
            {
                weatherUpdater.stopLocating();
            }
                break;
            case 10:
            {
                String cityCode = intent.getStringExtra("code");
                // Passes the work to a background thread, using WeatherUpdater.updateInterval as
                // the cache time.
                weatherUpdater.updateCityAsync(cityCode, intent.getBooleanExtra("param_is_location_city", false));
            }
                break;
            default:
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Sends command 10 with the city's code and whether it is the current, located city.
     */
    public static void startLocationUpdate(Context context, CityInfo city)
    {
        try
        {
            Intent intent = new Intent(context, UpdateWeatherService.class);
            intent.putExtra("type", 10);
            intent.putExtra("code", city.getCode());
            intent.putExtra("param_is_location_city", city.isCurrent());
            context.startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void startCityUpdate(Context context, String code,boolean is_location_city)
    {
        try
        {
            Intent intent = new Intent(context, UpdateWeatherService.class);
            intent.putExtra("type", 3);
            intent.putExtra("code", code);
            intent.putExtra("param_is_location_city", is_location_city);
            context.startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void stopLocating(Context context)
    {
        try
        {
            Intent intent = new Intent(context, UpdateWeatherService.class);
            intent.putExtra("type", 5);
            context.startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Answers each incoming message with a copy whose what is 0 and whose obj is a Bundle. When
     * the request's Bundle named a cityCode, the reply carries that code and, if cached, the
     * weather as JSON under weatherInfo; otherwise the Bundle is empty. Clients must send a Bundle
     * as obj and set replyTo.
     */
    private Messenger messenger = new Messenger(new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            try {
                Message reply=Message.obtain(msg);
                reply.what=0;
                String code="";
                if(msg.obj!=null)
                    code= ((Bundle)msg.obj).getString("cityCode");
                Bundle res=new Bundle();

                if(!TextUtils.isEmpty(code))
                {
                    WeatherInfo weatherInfo=WeatherInfoManager.getInstance().getWeatherInfo(code);
                    if(weatherInfo!=null)
                        res.putString("weatherInfo" , weatherInfo.toJson());
                    res.putString("cityCode",code);
                }
                reply.obj=res;
                msg.replyTo.send(reply);
            }  catch (RemoteException e) {
                e.printStackTrace();
            }

            // Passes the message on to normal Handler dispatch after replying.
            super.dispatchMessage(msg);
        }

    });

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding exposes only the Messenger, so bound clients talk to the service through
        // messages.
        return messenger.getBinder();
    }


}
