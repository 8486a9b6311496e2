/*
 * Text watcher shared by two search boxes: kind 0 filters the app grid in AppListView, and any
 * other kind filters the city list in CitySettingsView. Only onTextChanged acts; it copies the
 * current text into the target's query field and asks the target to rebuild its list, so filtering
 * runs on every keystroke.
 */
package app.assets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

public final class SearchWatcher implements TextWatcher {
    public final int kind;
    public final LinearLayout target;

    public SearchWatcher(LinearLayout target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.kind) {
            case 0: {
                // A null sequence becomes the empty string, which AppListView treats as no filter.
                String text = null;
                if (charSequence != null) {
                    text = charSequence.toString();
                }
                String query = text == null ? "" : text;
                // The cast assumes the watcher was built with an AppListView; any other layout
                // fails here on the first keystroke.
                AppListView appListView = (AppListView) this.target;
                appListView.query = query;
                appListView.refreshGrid();
                return;
            }
            // Same steps for the city search, writing CitySettingsView's searchQuery and calling
            // refreshCityList.
            default: {
                String text = null;
                if (charSequence != null) {
                    text = charSequence.toString();
                }
                String query = text == null ? "" : text;
                CitySettingsView citySettingsView = (CitySettingsView) this.target;
                citySettingsView.searchQuery = query;
                citySettingsView.refreshCityList();
                return;
            }
        }
    }
}
