/*
 * Shows one program full screen over a blurred background, with two title tabs that switch a
 * shared content area between a details view and an episode list. setProgram must be called before
 * the view is created, because onCreateView reads the program's type and builds the details view
 * at once. showProgramDetails and showEpisodes each empty the shared container, refill it and swap
 * the two title colors so the active tab is blue. On dismiss the blur is removed and the target
 * fragment is told, if it listens for dismissal.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.core.domain.HBOEpisode;
import com.nordazo.android.hbo.core.domain.HBOProgram;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.view.HBOProgramDetails;
import com.nordazo.android.hbo.phone.ui.view.HBOProgramEpisode;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Clase que despliega la información del programa
 *
 */
public class HBOPopUpProgramInformation extends BlurDialogFragment {

    /**
     * Kept only in this field, not in the arguments bundle, so it is set through setProgram after
     * newInstance.
     */
    private HBOProgram program;

    /**
     * Shared by both tab methods, which each empty it before adding their own views.
     */
    private LinearLayout informationContent;
    private LinearLayout tittleContent;

    private TextView tittleProgram;
    private TextView tittleEpisodes;

    private BlurDialogEngine mBlurEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog);
        mBlurEngine = new BlurDialogEngine(getActivity());
        mBlurEngine.setBlurActionBar(true);
        mBlurEngine.setUseRenderScript(true);
        mBlurEngine.debug(false);
        mBlurEngine.setBlurRadius(20);
        mBlurEngine.setDownScaleFactor(4.0f);
    }

    public static HBOPopUpProgramInformation newInstance() {
        HBOPopUpProgramInformation fragment = new HBOPopUpProgramInformation();
        // The bundle stays empty; nothing about the program is stored in it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Muestra el dialog a pantalla completa
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not being shown as a dialog, hence the check.
        if (null != dialog) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setProgram(HBOProgram program) {
        this.program = program;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Copies the activity's system UI flags onto the dialog window so it keeps the same
            // bars hidden or shown as the screen under it; applied only on API 21 and later.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View inflatedView = inflater.inflate(R.layout.hbo_pop_up_program_information, container);

        try {
            RelativeLayout mainContent = (RelativeLayout) inflatedView.findViewById(R.id.mainContent);
            // A tap on the root layout that no child view handles closes the popup.
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBOPopUpProgramInformation.this.dismiss();
                }
            });

            informationContent = (LinearLayout) inflatedView.findViewById(R.id.informationContent);
            tittleContent = (LinearLayout) inflatedView.findViewById(R.id.tittlecontent);

            // Carga la fuente a ser usada por la vista
            Typeface myTypeFont = HBOApplication.getHurmeGeometricSans2Black();

            tittleProgram = (TextView) inflatedView.findViewById(R.id.tittleProgram);
            tittleProgram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgramDetails();
                }
            });
            tittleProgram.setTypeface(myTypeFont);

            tittleEpisodes = (TextView) inflatedView.findViewById(R.id.tittleEpisodes);
            tittleEpisodes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEpisodes();
                }
            });
            tittleEpisodes.setTypeface(myTypeFont);

            // The program/episodes tab row is shown only when the type is exactly "Series".
            if (!"Series".equals(program.getType())) {
                tittleContent.setVisibility(View.GONE);
            }

            // The details tab is shown first, series included.
            showProgramDetails();
        } catch (Exception e) {
            // A failed setup, such as a popup the system restored without its program, closes the
            // popup once shown (the dialog is still being built here).
            e.printStackTrace();
            inflatedView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        return inflatedView;
    }

    /**
     * Procedimiento encargado de mostrar el listado de episodios que conforman la series
     */
    private void showEpisodes() {
        try {

            // Emptying first keeps repeated tab switches from stacking rows.
            informationContent.removeAllViews();

            // Valida que el program tenga episodios

            if (program.getEpisodes() != null && program.getEpisodes().size() > 0) {

                // The sort works on the program's own list, so the new order stays for later
                // calls; a single episode needs no sorting.
                if (program.getEpisodes().size() > 1)
                    orderEpisodes(program.getEpisodes());

                for (HBOEpisode episode : program.getEpisodes()) {
                    // An episode with neither a name nor a synopsis gets no row; one with only a
                    // synopsis still gets one.
                    if ((episode.getName() == null) && (episode.getSynopsis() == null)) {
                        continue;
                    }
                    // Crea una fila de detalle para el episodio
                    HBOProgramEpisode hboProgramEpisode = new HBOProgramEpisode(getActivity(), episode);

                    informationContent.addView(hboProgramEpisode);
                }
            }

            // Episodes tab becomes blue and the program tab white; showProgramDetails sets the
            // reverse.
            tittleEpisodes.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
            tittleProgram.setTextColor(getActivity().getResources().getColor(R.color.white));

        } catch (Exception e) {
        }
    }

    private void showProgramDetails() {

        try {

            informationContent.removeAllViews();

            HBOProgramDetails programDetails = new HBOProgramDetails(getActivity(), program);

            informationContent.addView(programDetails);

            tittleProgram.setTextColor(getActivity().getResources().getColor(R.color.hboBlue));
            tittleEpisodes.setTextColor(getActivity().getResources().getColor(R.color.white));

        } catch (Exception e) {
        }
    }

    /*
    Metodo para ordenar los episodios de una serie
     */
    private void orderEpisodes(List<HBOEpisode> episodes) {
        try {
            Collections.sort(episodes, new Comparator<HBOEpisode>() {
                @Override
                public int compare(HBOEpisode lhs, HBOEpisode rhs) {
                    // Case-insensitive character order, not numeric: "Episode 10" sorts before
                    // "episode 2" because '1' precedes '2'. A null name throws here, and the catch
                    // leaves the list unsorted or partly sorted.
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBlurEngine.onResume(getRetainInstance());
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        mBlurEngine.onDismiss();

        // The caller supplies the target with setTargetFragment; it is notified only if it
        // implements OnDismissListener, and receives the same dialog.
        Fragment fragment = getTargetFragment();
        if (fragment instanceof DialogInterface.OnDismissListener) {
            DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) fragment;
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBlurEngine.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Done before super.onDestroyView dismisses the dialog, so that teardown dismissal neither
        // removes the blur nor notifies the target fragment through onDismiss.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
