/*
 * Feeds an expandable list of weather index groups, each with sub-items that show a name, level,
 * description, colour swatch and favourite toggle. Favourite flags are stored under one
 * preferences key as a JSON object that maps a sub-item id to a boolean. saveFavorite writes that
 * object and isFavorite reads it. refreshFavorites also runs before every notifyDataSetChanged. It
 * rebuilds a leading favourites group from the flagged sub-items and drops groups that have no
 * sub-items, editing the caller's list in place. Tapping a toggle saves the new flag, refreshes
 * this list and tells the owning WeatherDetailAdapter.
 */
package com.ralrazo.UI.weather.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.request.CityWeatherDetailRequest.CityWeatherDetailResult;
import com.ralrazo.util.SettingPrefs;
import com.dalneno.libweather.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IndicesAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list is stored directly, so groups that refreshFavorites adds or removes also
     * change the list the caller holds.
     */
    private List<CityWeatherDetailResult.Response.Result.Indices.Items> items;
    private WeatherDetailAdapter listener;
    private LayoutInflater inflater;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public IndicesAdapter(Context context, List<CityWeatherDetailResult.Response.Result.Indices.Items> items, WeatherDetailAdapter listener) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).subItems.size();
    }

    public CityWeatherDetailResult.Response.Result.Indices.Items getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    public CityWeatherDetailResult.Response.Result.Indices.Items.SubItems getChildItem(int groupPosition, int childPosition) {
        return items.get(groupPosition).subItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the layout is inflated only when no row is supplied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_detail_indice_title, null);
        }
        final TextView title = (TextView) convertView.findViewById(R.id.title);
        title.setText(items.get(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_detail_indice_list_item, null);
        }

        final CityWeatherDetailResult.Response.Result.Indices.Items.SubItems subItems = items.get(groupPosition).subItems.get(childPosition);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(subItems.name);

        TextView level = (TextView) convertView.findViewById(R.id.level);
        level.setText(subItems.level);

        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        desc.setText(subItems.desc);

        ImageView levelColor = (ImageView) convertView.findViewById(R.id.level_color);
        // Color.parseColor accepts forms such as "#RRGGBB"; a colour string it cannot parse throws
        // IllegalArgumentException out of getChildView.
        levelColor.setColorFilter(Color.parseColor(subItems.color));

        final ImageView favoriteView = (ImageView) convertView.findViewById(R.id.favorite);
        favoriteView.setImageResource(subItems.favorite ? R.drawable.weather_detail_index_favorite : R.drawable.weather_detail_index_unfavorite);
        // A new listener is attached on every bind, so a recycled row always toggles the sub-item
        // it currently shows.
        convertView.findViewById(R.id.favoriteLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: flip the flag in memory, persist it, update the icon, then
                // notifyDataSetChanged. That last call re-reads every flag from preferences in
                // refreshFavorites, so saving first keeps the re-read in line with the tap.
                subItems.favorite = !subItems.favorite;
                if (!subItems.favorite) {

                }
                saveFavorite(subItems.id, subItems.favorite);
                favoriteView.setImageResource(subItems.favorite ? R.drawable.weather_detail_index_favorite : R.drawable.weather_detail_index_unfavorite);
                notifyDataSetChanged();
                // Tells the WeatherDetailAdapter given to the constructor that a favourite
                // changed.
                listener.refreshPagers();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        refreshFavorites();
        super.notifyDataSetChanged();
    }

    public void refreshFavorites() {
        if (items != null) {
            // This method inserts its favourites group at index 0, so removing a leading
            // isFavorite group first keeps repeated calls from stacking copies. For example,
            // groups [A, B] with one favourite in B become [Fav, A, B]; a second call removes Fav
            // and adds it back, giving [Fav, A, B] again.
            if (items.size() > 0 && items.get(0).isFavorite) {
                items.remove(0);
            }
            ArrayList<CityWeatherDetailResult.Response.Result.Indices.Items.SubItems> favorites = new ArrayList<>();
            List<CityWeatherDetailResult.Response.Result.Indices.Items> emptyItems = new ArrayList<>();
            for (CityWeatherDetailResult.Response.Result.Indices.Items item : items) {
                // Empty groups are collected here and removed after the loop, since removing them
                // inside the for-each would throw ConcurrentModificationException.
                if (item.subItems.isEmpty()) {
                    emptyItems.add(item);
                }
                for (CityWeatherDetailResult.Response.Result.Indices.Items.SubItems subItem : item.subItems) {
                    // Every flag is overwritten from storage, so a flag changed in memory without
                    // saveFavorite is lost on the next refresh.
                    subItem.favorite = isFavorite(subItem.id);
                    if (subItem.favorite) {
                        favorites.add(subItem);
                    }
                }
            }
            // The favourites group holds the same sub-item objects as their home groups, so a
            // favourite appears twice and a toggle in either place changes both rows. With no
            // favourites, no group is added.
            if (favorites.size() != 0) {
                CityWeatherDetailResult.Response.Result.Indices.Items favorite = new CityWeatherDetailResult.Response.Result.Indices.Items();
                favorite.title = "特别关注";
                favorite.subItems = favorites;
                favorite.isFavorite = true;
                items.add(0, favorite);
            }

            if (!emptyItems.isEmpty()) {
                items.removeAll(emptyItems);
            }
        }
    }

    /**
     * Reads and parses the whole stored JSON on every call, which means once per sub-item per
     * refresh. A missing key, empty text, malformed JSON or a value getBoolean cannot coerce all
     * give false, the last two through the catch.
     */
    public boolean isFavorite(String id) {
        boolean result = false;

        String key = "Weather_Index";
        String group = "SETTING_NORMAL_GROUP";
        String favoritesStr = SettingPrefs.getStringInPrefs(group, key);
        try {
            JSONObject favorites = new JSONObject();
            if (!TextUtils.isEmpty(favoritesStr)) {
                favorites = new JSONObject(favoritesStr);
            }

            if (favorites.has(id)) {
                result = favorites.getBoolean(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Read-modify-write of the same stored JSON: only this id's entry is replaced and all other
     * ids are kept. If the stored text fails to parse, the exception is caught and nothing is
     * written.
     */
    public void saveFavorite(String id, boolean favorite) {
        String key = "Weather_Index";
        String group = "SETTING_NORMAL_GROUP";
        String favoritesStr = SettingPrefs.getStringInPrefs(group, key);
        try {
            JSONObject favorites = new JSONObject();
            if (!TextUtils.isEmpty(favoritesStr)) {
                favorites = new JSONObject(favoritesStr);
            }
            // For example, stored {"a":true} with saveFavorite("b", false) writes
            // {"a":true,"b":false}; unsetting keeps the key with false rather than removing it.
            favorites.put(id, favorite);
            SettingPrefs.putStringInPrefs(group, key, favorites.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
