/*
 * Finds the device's position and address with the com.baidu.mapapi SDK and keeps both in the
 * SharedPreferences file location and in one LocationInfo. init loads any saved coordinates and
 * address once; startLocation then requests location updates and arms a 10 s LocationTimeoutTask.
 * The first fix reaches onLocationChanged, which saves new coordinates and starts a reverse
 * geocode whose answer arrives in onGetAddrResult, where the address is saved. The locating flag,
 * shared with the timeout task, lets only one address result through per startLocation.
 */
package com.caldenex.expertlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.entity.LocationInfo;

import java.util.Timer;

public final class LocationHelper implements LocationListener, MKSearchListener {
    private LocationInfo location;
    private SharedPreferences prefs;
    BMapManager mapManager;
    /**
     * hasCity and hasLocation start from the saved flags in init; only hasCity is updated later,
     * in onGetAddrResult.
     */
    boolean hasCity;
    boolean hasLocation;
    /**
     * Starts false, is cleared by startLocation, and is set once an address arrives or the timeout
     * fires.
     */
    boolean locating;
    /**
     * Static, so every instance uses the context from the most recent first-time init.
     */
    private static Context appContext;

    public LocationHelper() {
        super();
        hasCity = false;
        hasLocation = false;
        locating = false;
    }

    public final LocationInfo getLocationInfo() {
        System.out.println("-----------开始执行positionInfo调用---------------");
        return location;
    }

    public final void init(Context context, BMapManager mapManager) {
        // A second call on the same instance does nothing, so saved values load once and any later
        // context or manager is ignored.
        if (this.mapManager != null) {
        } else {
            LocationHelper.appContext = context;
            this.mapManager = mapManager;
            this.location = new LocationInfo();
            // This private file holds both the coordinates and the address, under the keys read
            // here and written in onLocationChanged and onGetAddrResult.
            this.prefs = LocationHelper.appContext.getSharedPreferences("location", Context.MODE_PRIVATE);
            this.hasLocation = this.prefs.getBoolean("bHaveGetLocation", false);
            System.out.println("bHaveGetLocation--------------" + this.hasLocation);
            if (hasLocation) {
                // Coordinates are saved as ints in millionths of a degree, the same scale used to
                // build the GeoPoint.
                location.setLatitude(prefs.getInt("dLat", 0));
                location.setLongitude(prefs.getInt("dLng", 0));
            }
            this.hasCity = this.prefs.getBoolean("bHaveGetCity", false);
            System.out.println("bHaveGetCity--------------" + this.hasCity);
            if (hasCity) {
                String province = this.prefs.getString("sProvince", "");
                String city = this.prefs.getString("sCity", "");
                String district = this.prefs.getString("sDistrict", "");
                String street = this.prefs.getString("sStreet", "");
                String streetNumber = this.prefs.getString("sStreetNumber", "");
                System.out.println("sCity-------------" + this.prefs.getString("sCity", ""));
                location.setProvince(province);
                location.setCity(city);
                location.setDistrict(district);
                location.setStreet(street);
                location.setStreetNumber(streetNumber);
            }
        }
    }

    public final void startLocation() {
        // Needs init to have run on this instance, since both the static context and mapManager
        // come from it; without a network nothing is requested and no timeout is armed.
        NetworkChecker checker = new NetworkChecker(LocationHelper.appContext);
        if (checker.isNetworkAvailable()) {
            System.out.println("-----------开始执行actionLocate调用---------------");
            this.mapManager.getLocationManager().enableProvider(0);
            this.mapManager.getLocationManager().enableProvider(1);
            this.mapManager.start();
            // Clearing the flag before requesting updates lets the first address result of this
            // run through, even after an earlier run or timeout set it.
            this.locating = false;
            this.mapManager.getLocationManager().requestLocationUpdates(this);
            // stops locating after 10 seconds
            new Timer().schedule(new LocationTimeoutTask(this), 10000L);
        } else {
            System.out.println("-----------没网无法定位---------------");
        }
    }

    /**
     * Only the first address result after startLocation is handled. Later results, and any that
     * arrive after the timeout, are dropped. A nonzero result stops the manager and leaves the
     * cached address unchanged.
     */
    @Override
    public final void onGetAddrResult(MKAddrInfo info, int result) {
        if (this.locating != false) {
            System.out.println("---定位判断值return----" + this.locating);
        } else {
            // Set before the result code is checked, so even a failed lookup closes the gate for
            // this run.
            this.locating = true;
            if (result != 0) {
                String.format("错误号：%d", Integer.valueOf(result));
                this.mapManager.stop();
            } else {
                String.format(" %s  %s ", info.addressComponents.province, info.addressComponents.city);

                String province = info.addressComponents.province;
                String city = info.addressComponents.city;
                String district = info.addressComponents.district;
                String street = info.addressComponents.street;
                String streetNumber = info.addressComponents.streetNumber;
                this.hasCity = true;
                // for municipalities the district is stored as the city
                if (province.equals(city)) {
                    // When province and city are the same string, the saved city becomes the
                    // district with every occurrence of the districtSuffix text removed; replace
                    // drops all matches, not only a trailing one.
                    city = district.replace(LocationHelper.appContext.getString(ResStrings.districtSuffix), "");
                } else {
                    // Otherwise the city name loses every occurrence of the citySuffix text.
                    city = city.replace(LocationHelper.appContext.getString(ResStrings.citySuffix), "");
                }
                // The raw district, street and street number are saved unchanged beside the
                // trimmed city; commit writes synchronously before the in-memory LocationInfo is
                // updated to match.
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("bHaveGetCity", true);
                editor.putString("sProvince", province);
                editor.putString("sCity", city);
                editor.putString("sDistrict", district);
                editor.putString("sStreet", street);
                editor.putString("sStreetNumber", streetNumber);
                editor.commit();
                this.location.setProvince(province);
                this.location.setCity(city);
                this.location.setDistrict(district);
                this.location.setStreet(street);
                this.location.setStreetNumber(streetNumber);
                this.mapManager.stop();
            }
        }
    }

    @Override
    public final void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {
    }

    @Override
    public final void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult, int error) {
    }

    @Override
    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    @Override
    public final void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
    }

    @Override
    public final void onGetRGCShareUrlResult(String shareUrl, int error) {
    }

    @Override
    public final void onGetSuggestionResult(MKSuggestionResult suggestionResult, int error) {
    }

    @Override
    public final void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult, int error) {
    }

    @Override
    public final void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult, int error) {
    }

    /**
     * Removes the update listener on the first non-null fix, so each startLocation yields at most
     * one fix and one reverse geocode.
     */
    @Override
    public final void onLocationChanged(Location newLocation) {
        if (newLocation != null) {
            // Degrees are scaled by a million and truncated toward zero, e.g. 39.9151234 becomes
            // 39915123.
            GeoPoint p = new GeoPoint(((int) (newLocation.getLatitude() * 1000000)),
                    ((int) (newLocation.getLongitude() * 1000000)));
            this.mapManager.getLocationManager().removeUpdates(this);
            double newLatitude = newLocation.getLatitude();
            double newLongitude = newLocation.getLongitude();
            // Change is tested at the same micro-degree scale, so a fix equal to the cached point
            // in both coordinates saves nothing and starts no reverse geocode, leaving the address
            // as it was.
            boolean latitudeChanged = (int) (newLatitude * 1000000) != this.location.getLatitude();
            boolean longitudeChanged = (int) (newLongitude * 1000000) != this.location.getLongitude();
            if (!latitudeChanged && !longitudeChanged) {
            } else {
                int latitude = (int) (newLocation.getLatitude() * 1000000);
                int longitude = (int) (newLocation.getLongitude() * 1000000);
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("bHaveGetLocation", true);
                editor.putInt("dLat", latitude);
                editor.putInt("dLng", longitude);
                editor.commit();
                this.location.setLatitude(latitude);
                this.location.setLongitude(longitude);
                // A fresh MKSearch per fix reports back to this helper, so the address arrives in
                // onGetAddrResult.
                MKSearch search = new MKSearch();
                search.init(this.mapManager, this);
                search.reverseGeocode(p);
            }
        }
    }
}
