/*
 * Lists the programs of one category in a three-column asymmetric grid and opens a detail fragment
 * when one is clicked. onCreateView starts bringMedia, shows an empty grid and sets the screen
 * title from a string resource named after the category. The service callback hands the result to
 * showResults, which runs moreItems. moreItems sorts programs that have an order value,
 * interleaves them with regular ones and sizes their cells, except for Favorites, which keeps the
 * given order. It also stores the arranged list in programsToShow, so grid positions map straight
 * to programs on click.
 */
package com.nordazo.android.hbo.phone.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.felipecsl.asymmetricgridview.library.Utils;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.core.service.CategoryListService;
import com.nordazo.android.hbo.phone.ui.activity.MainActivity;
import com.nordazo.android.hbo.phone.ui.activity.NoInternetActivity;
import com.nordazo.android.hbo.phone.ui.adapter.ProgramsAdapter;
import com.nordazo.android.hbo.phone.ui.adapter.ProgramsListAdapter;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.utils.AsymetricHBOProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unchecked")
public class HBOProgramsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private AsymmetricGridView listView;
    /**
     * First holds the raw service result, then the arranged list from moreItems; onItemClick
     * indexes it by grid position, so it must match the adapter order.
     */
    private ArrayList<HBOProgram> programsToShow;
    private String category;
    private ProgramsListAdapter adapter;
    private TextView noResult;

    public HBOProgramsFragment() {

    }

    /**
     * The category string is both the request filter and the name of the title string resource.
     */
    public static HBOProgramsFragment newInstance(String category) {
        HBOProgramsFragment hboProgramsFragment = new HBOProgramsFragment();
        Bundle args = new Bundle();
        args.putString("category", category);
        hboProgramsFragment.setArguments(args);
        return hboProgramsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments would throw here; the value is compared with "Favorites" in several
        // places.
        category = getArguments().getString("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hbo_programs, container, false);
        try {
            noResult = (TextView) rootView.findViewById(R.id.noResult);
            listView = (AsymmetricGridView) rootView.findViewById(R.id.listView);

            bringMedia();

            // moreItems(null) returns an empty list, so the grid starts empty until showResults
            // replaces the adapter.
            adapter = new ProgramsAdapter(getActivity(), moreItems(null));
            listView.setRequestedColumnCount(3);
            listView.setRequestedHorizontalSpacing(Utils.dpToPx(
                    getActivity(), 3));
            listView.setAdapter(getNewAdapter());
            listView.setAllowReordering(true);
            listView.setOnItemClickListener(this);

            // getIdentifier returns 0 when no string has this name, and getString(0) then throws;
            // the catch below only hides the loading indicator.
            int resourceID = getResources().getIdentifier(category, "string",
                    getActivity().getPackageName());

            ((MainActivity) getActivity()).setViewTittle(getResources()
                    .getString(resourceID));

        } catch (Exception ex) {
            ((MainActivity) getActivity()).hideLoading();
        }
        return rootView;
    }

    /**
     * Favorites are sent only for the Favorites category. An empty favorites list skips the
     * request and shows the no-result text, while a null list still requests.
     */
    private void bringMedia() {
        try {
            ArrayList<String> favorites = HBOApplication.getAppContext()
                    .getFavorites();
            if (category.equals("Favorites")) {
                if (favorites != null && favorites.size() == 0) {
                    ((MainActivity) getActivity()).hideLoading();
                    noResult.setVisibility(View.VISIBLE);
                    return;
                }
            } else
                favorites = null;
            // Offline, it opens NoInternetActivity and finishes the host activity instead of
            // fetching; any exception here is silently dropped.
            if (NetworkUtils.isOnline(HBOApplication.getAppContext())) {
                ((MainActivity) getActivity()).showLoading();
                ApplicationContainer applicationContainer = ApplicationContainer
                        .getInstance();
                CategoryListService categoryListService = applicationContainer
                        .getComponent(CategoryListService.class);
                categoryListService.getMediaEntries(
                        new ServiceExecutionListener() {

                            @Override
                            public void onError(ServiceError serviceError) {
                                Toast.makeText(getActivity(), "Error",
                                        Toast.LENGTH_SHORT).show();
                                ((MainActivity) getActivity()).hideLoading();
                            }

                            @Override
                            public void onCallComplete(final Object result) {
                                // Unchecked cast; showResults treats null or empty as no results.
                                programsToShow = (ArrayList<HBOProgram>) result;
                                showResults(programsToShow);
                            }
                        }, 1, HBOApplication.getAppContext().getLanguaje(),
                        category, favorites, "Android");
            } else {
                Intent intent = new Intent(getActivity(),
                        NoInternetActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A non-empty result rebuilds both adapters and recomputes the columns, and an empty or null
     * one shows the no-result text. The loading indicator is then hidden in both cases.
     */
    private void showResults(ArrayList<HBOProgram> result) {
        try {
            if (result != null && result.size() > 0) {
                adapter = new ProgramsAdapter(getActivity(), moreItems(result));
                listView.determineColumns();
                listView.setAdapter(getNewAdapter());
            }
            else {
                noResult.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
                return;
            }
        }

        try {
            ((MainActivity) getActivity()).hideLoading();
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

    }

    /**
     * Wraps whatever the adapter field holds now, so the field must be assigned first.
     */
    private AsymmetricGridViewAdapter getNewAdapter() {
        return new AsymmetricGridViewAdapter(getActivity(), listView, adapter);
    }

    /**
     * Turns programs into grid cells. Programs with a non-empty order value are featured and
     * sorted numerically, and regular ones are spliced between them. With featured F0 to F3 and
     * regular R0 to R9 this gives F0 R0 R1 R2, F1, F2 R3 R4 R5, R6 F3, and then R7 R8 R9.
     */
    public List<AsymetricHBOProgram> moreItems(List<HBOProgram> HBOProgramList) {
        List<AsymetricHBOProgram> mAsymetricItems = new ArrayList<>();

        if (HBOProgramList != null)
            try {
                List<HBOProgram> orderedPrograms = new ArrayList<>();
                List<HBOProgram> regularPrograms = new ArrayList<>();
                int contadorIz = 0;
                int contadoDer = 0;
                ArrayList<HBOProgram> items = new ArrayList<>();
                for (HBOProgram cp : HBOProgramList) {
                    if (cp.getOrder() != null && !cp.getOrder().isEmpty())
                        orderedPrograms.add(cp);
                    else {
                        regularPrograms.add(cp);
                    }
                }

                // Orders are parsed as Float, so "2" comes before "10"; a non-numeric order
                // throws, the catch below skips the rest, and an empty list is returned.
                Collections.sort(orderedPrograms, new Comparator<HBOProgram>() {
                    @Override
                    public int compare(HBOProgram o1, HBOProgram o2) {
                        int cmp = 0;
                        if (o1.getOrder() != null && o2.getOrder() != null)
                            cmp = Float.valueOf(o1.getOrder()).compareTo(
                                    Float.valueOf(o2.getOrder()));
                        return cmp;
                    }
                });

                // Interleave ordered (featured) programs with regular ones
                int j = 0;
                // Even positions (0, 2, 4) are followed by up to three regulars; odd positions
                // from 3 on are preceded by one regular.
                for (int i = 0; i < orderedPrograms.size(); i++) {
                    if (j % 2 != 0 && j > 2 && contadorIz < regularPrograms.size()) {
                        items.add(regularPrograms.get(contadorIz));
                        contadorIz++;
                    }
                    items.add(orderedPrograms.get(i));
                    int auxilCount = contadorIz;

                    int meidas=0;
                    while (contadorIz < regularPrograms.size() && j % 2 == 0 && meidas < 3) {
                        items.add(regularPrograms.get(contadorIz));
                        contadorIz++;
                        auxilCount++;
                        meidas++;
                    }

                    contadorIz = auxilCount;
                    j++;
                }

                // Each featured program is added once, so fewer items than the input means
                // regulars are left, and they are appended in order.
                if(items.size()<HBOProgramList.size()){
                    while (contadorIz < regularPrograms.size()) {
                        items.add(regularPrograms.get(contadorIz));
                        contadorIz++;
                    }
                }

                // Favorites drop the arrangement and keep the input order.
                if (category.equals("Favorites")) {
                    items.clear();
                    items.addAll(HBOProgramList);
                }

                // Featured programs outside Favorites are built with 2, 2 and all others with 1,
                // 1; contadoDer is the running position 0, 1, 2 and so on.
                for (HBOProgram aux : items) {
                    AsymetricHBOProgram item = new AsymetricHBOProgram(1, 1,
                            contadoDer);
                    if (aux.getOrder() != null && !aux.getOrder().isEmpty() && !category.equals("Favorites")) {
                        item = new AsymetricHBOProgram(2, 2, contadoDer);
                    }

                    item.setName(aux.getName());

                    if (aux.getGenre() != null)
                        item.setGenre(aux.getGenre().toUpperCase());

                    item.setImage(aux.getImage());
                    item.setIsRegular(true);
                    contadoDer = contadoDer + 1;
                    mAsymetricItems.add(item);
                }
                // Keeps the click lookup in the same order as the cells just built.
                programsToShow = items;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return mAsymetricItems;
    }

    /**
     * Replaces the main content with the details of the clicked program and adds it to the back
     * stack, so Back returns to this grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_main_include,
                        HBOProgramDetailsFragment.newInstance(
                                programsToShow.get(position), category),
                        "HBOProgramDetailsFragment")
                .addToBackStack("HBOProgramDetailsFragment").commit();
    }
}
