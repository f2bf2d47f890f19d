/*
 * Lets the user choose one country and one language for push notifications; each choice is kept as
 * a tag in the Urban Airship push manager. The constructor reads the current tags to find which
 * country and language entries are already present, and it does so before inflating so the
 * spinners open on them. Picking an item removes every tag that appears in HBOApplication's
 * country or language list and then adds the list entry at the picked position. Spinner positions
 * map to those lists by index, so R.array.countries and R.array.languajes must list items in the
 * same order as getCountries() and getLanguajes().
 */
package com.nordazo.android.hbo.phone.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HBONotificationConfiguration extends LinearLayout {
    private Context context;
    /**
     * Spinner positions computed once in the constructor and used only for the initial selection.
     */
    private int countryIndex;
    private int languajeIndex;

    public HBONotificationConfiguration(Context context) {
        super(context);
        this.context = context;
        // These must be computed before findAndInitViews runs, because that method passes them to
        // setSelection.
        countryIndex = getCountryIndex();
        languajeIndex = getLanguajeIndex();
        LayoutInflater.from(context).inflate(R.layout.hbo_notification_configuration, this);
        findAndInitViews();
    }

    private void findAndInitViews() {

        Spinner countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(
                context,
                R.layout.hbo_notification_configuration_item,
                getResources().getStringArray(R.array.countries));
        countryAdapter.setDropDownViewResource(R.layout.hbo_notification_configuration_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setSelection(countryIndex);
        // A Spinner also reports its initial selection, so opening the view deletes the saved
        // country tag and adds the same one back.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                              @Override
                                              public void onItemSelected(AdapterView<?> parent,
                                                                         View view,
                                                                         int position, long id) {
                                                  // Delete then insert keeps at most one country tag:
                                                  // every tag that appears in the country list is
                                                  // dropped before the new one is added.
                                                  deleteCountryTag();
                                                  insertCountryTag(position);
                                              }

                                              @Override
                                              public void onNothingSelected(AdapterView<?> parent) {
                                              }
                                          }
        );
        Spinner languajeSpinner = (Spinner) findViewById(R.id.spinnerLanguaje);
        ArrayAdapter<String> languajeAdapter = new ArrayAdapter<String>(
                context,
                R.layout.hbo_notification_configuration_item,
                getResources().getStringArray(R.array.languajes));
        languajeAdapter.setDropDownViewResource(R.layout.hbo_notification_configuration_dropdown_item);
        languajeSpinner.setAdapter(languajeAdapter);
        languajeSpinner.setSelection(languajeIndex);
        // Same replace step as for country, applied to language tags.
        languajeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                               @Override
                                               public void onItemSelected(AdapterView<?> parent,
                                                                          View view,
                                                                          int position, long id) {
                                                   deleteLanguajeTag();
                                                   insertLanguajeTag(position);
                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> parent) {
                                               }
                                           }
        );
    }

    /**
     * Keeps every tag that matches no entry of the country list and writes that set back. For
     * example, tags {news, ES} with countries [AR, ES] leave tagsAux [news], so setTags receives
     * {news}.
     */
    private void deleteCountryTag() {
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        List<String> countries = HBOApplication.getAppContext().getCountries();
        List<String> tagsAux = new ArrayList<String>();
        for (String tag : tags) {
            boolean isAcountry = false;
            for (int i = 0; i < countries.size(); i++) {
                if (tag.equals(countries.get(i))) {
                    isAcountry = true;
                }
            }
            if (!isAcountry){
                tagsAux.add(tag);
            }
        }

        // The set obtained from getTags is cleared and refilled in place, then written back with
        // setTags.
        tags.clear();
        tags.addAll(tagsAux);

        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * position must be a valid index into getCountries(), or get throws IndexOutOfBoundsException;
     * adding a tag that is already present leaves the set unchanged.
     */
    private void insertCountryTag(int position) {
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        tags.add(HBOApplication.getAppContext().getCountries().get(position));
        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Returns the list index of the first tag, in the set's iteration order, that equals a
     * country. With no matching tag it returns 0, so the first country is preselected.
     */
    private int getCountryIndex() {
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        List<String> countries = HBOApplication.getAppContext().getCountries();
        for (String tag : tags) {
            for (int i = 0; i < countries.size(); i++) {
                if (tag.equals(countries.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }
    
    /**
     * Removes all language tags and leaves the others untouched, in the same way as
     * deleteCountryTag, then writes the set back.
     */
    private void deleteLanguajeTag() {
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        List<String> languajes = HBOApplication.getAppContext().getLanguajes();
        List<String> tagsAux = new ArrayList<String>();
        for (String tag : tags) {
        	boolean isALanguaje = false;
            for (int i = 0; i < languajes.size(); i++) {
                if (tag.equals(languajes.get(i))) {
                	isALanguaje = true;
                }
            }
            if (!isALanguaje){
                tagsAux.add(tag);
            }
        }

        tags.clear();
        tags.addAll(tagsAux);

        UAirship.shared().getPushManager().setTags(tags);

    }

    /**
     * position comes from the language spinner and must index into getLanguajes().
     */
    private void insertLanguajeTag(int position) {
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        tags.add(HBOApplication.getAppContext().getLanguajes().get(position));
        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Index of the first language tag found in iteration order; 0 when none matches, for example
     * when there are no tags at all.
     */
    private int getLanguajeIndex() {
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        List<String> languajes = HBOApplication.getAppContext().getLanguajes();
        for (String tag : tags) {
            for (int i = 0; i < languajes.size(); i++) {
                if (tag.equals(languajes.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }
}
