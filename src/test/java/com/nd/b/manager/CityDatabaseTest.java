/*
 * Tests the city search in the bundled database and the rules of the user's city list.
 * WeatherFacade.queryCities matches exact names only and fills the list passed to it. CityManager
 * refuses duplicate codes and adds its location city only once, as default. Its current city falls
 * back to the default one when the chosen city is removed. CityManager is a singleton shared
 * across the JVM, so its list is cleared first.
 */
package com.nd.b.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalneno.corelib.app.AppContext;
import com.ralrazo.CommData.CityStruct;
import com.ralrazo.Control.DataManager;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The bundled city database and the user's city list. */
@RunWith(RobolectricTestRunner.class)
public class CityDatabaseTest {

    @Before
    public void init() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void citiesAreFoundByExactNameWithTheirProvince() {
        // The facade comes from DataManager, so the query reads the same database the app uses.
        WeatherFacade facade = DataManager.getInstance(RuntimeEnvironment.getApplication()).getWeatherSource();
        ArrayList<CityStruct> cities = new ArrayList<>();

        // An exact name gives one city, with both its code and its province name filled in.
        assertTrue(facade.queryCities("厦门", cities));
        assertEquals(1, cities.size());
        assertEquals("101230201", cities.get(0).getCode());
        assertEquals("福建", cities.get(0).getProvName());

        // A partial name finds nothing, and queryCities returns false.
        assertFalse(facade.queryCities("厦", cities));
        // Input containing quotes is matched as a plain name and finds nothing.
        assertFalse(facade.queryCities("x' or '1'='1", cities));
        // The list held one city after the first query and is empty now, so a failed query clears
        // the list it was given.
        assertTrue(cities.isEmpty());
    }

    @Test
    public void theLocatedCityComesFirstOnceAndDuplicatesAreRefused() {
        CityManager manager = CityManager.getInstance();
        manager.getCities().clear();
        CityInfo hangzhou = new CityInfo();
        hangzhou.setCode("101210101");
        hangzhou.setName("杭州");
        assertTrue(manager.addCity(hangzhou));
        // The same code a second time is refused with false, and the list keeps one copy.
        assertFalse(manager.addCity(hangzhou));

        // Called twice: the count of 2 (Hangzhou plus one location city) shows the location city
        // was added only once.
        manager.ensureAutoLocation();
        manager.ensureAutoLocation();
        assertEquals(2, manager.getCount());
        // The location city, code "000000000", becomes the default even though it was added after
        // Hangzhou.
        assertEquals("000000000", manager.getDefaultCity().getCode());
        assertTrue(manager.getLocationCity().isCurrent());

        // the current city is the default one until another is chosen
        assertEquals("000000000", manager.getCurrentCity().getCode());
        // Choosing Hangzhou makes it current; removing it makes the default the current city
        // again.
        manager.saveCurrentCity(hangzhou);
        assertEquals("101210101", manager.getCurrentCity().getCode());
        manager.removeCity("101210101");
        assertEquals("000000000", manager.getCurrentCity().getCode());
        // After removal, the code can no longer be found in the list.
        assertNull(manager.findCityByCode("101210101"));
    }
}
