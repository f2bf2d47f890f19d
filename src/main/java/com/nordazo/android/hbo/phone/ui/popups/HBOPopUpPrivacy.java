/*
 * Shows a privacy popup over a blurred copy of the screen and hands both of its button presses to
 * the home fragment that opened it: accept goes to acceptPrivacyPopUp and the notice button to
 * showPrivacyNotice. The blur engine built in onCreate is driven from onResume, onDismiss and
 * onDestroy, none of which check it for null, so onCreate must run first. The parent reaches the
 * popup only through newInstance.
 */
package com.nordazo.android.hbo.phone.ui.popups;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nordazo.android.hbo.R;
import com.nordazo.android.hbo.phone.ui.application.HBOApplication;
import com.nordazo.android.hbo.phone.ui.fragments.HBOHomeFragment;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;
import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class HBOPopUpPrivacy extends BlurDialogFragment {

    /**
     * Read by both button handlers without a null check; the no-argument constructor leaves it
     * null.
     */
    private HBOHomeFragment myParent;

    private BlurDialogEngine mBlurEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and not in a field initializer because it needs the attached activity.
        mBlurEngine = new BlurDialogEngine(getActivity());
        mBlurEngine.setBlurActionBar(true);
        mBlurEngine.setUseRenderScript(true);
        mBlurEngine.debug(false);
        // Radius 20 with a down-scale factor of 4: the captured screen is shrunk before blurring,
        // which keeps the blur cheap at the cost of detail.
        mBlurEngine.setBlurRadius(20);
        mBlurEngine.setDownScaleFactor(4.0f);
        // Both click handlers call myParent, so a popup the system restored, which has none,
        // closes.
        if (myParent == null) {
            dismiss();
        }
    }

    /**
     * The parent is kept in a field, not in the arguments, which are saved with the activity's
     * state; a popup the system restores has none.
     */
    public static HBOPopUpPrivacy newInstance(HBOHomeFragment parent) {
        HBOPopUpPrivacy fragment = new HBOPopUpPrivacy();
        fragment.myParent = parent;
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, which is set after
        // onCreateView returns, so this call has to stay here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View inflatedView = inflater.inflate(R.layout.hbo_pop_up_privacy, container);

        // An exception at any step ends setup there; the inflated view is still returned, lacking
        // whatever listeners were not yet attached.
        try {


            Typeface myTypeFont = HBOApplication.getHurmeGeometricSans2();

            TextView textPrivacyTitle = (TextView) inflatedView.findViewById(R.id.textPrivacyTitle);
            textPrivacyTitle.setTypeface(myTypeFont);

            TextView textPrivacyMessage = (TextView) inflatedView.findViewById(R.id.textPrivacyMessage);
            textPrivacyMessage.setTypeface(myTypeFont);

            Button privacyAcceptButton = (Button) inflatedView.findViewById(R.id.privacyAcceptButton);
            privacyAcceptButton.setTypeface(myTypeFont);

            Button privacyNoticeButton = (Button) inflatedView.findViewById(R.id.privacyNoticeButton);
            privacyNoticeButton.setTypeface(myTypeFont);

            privacyAcceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup does not close itself here; closing, if any, is left to the
                    // parent.
                    myParent.acceptPrivacyPopUp();
                }
            });

            privacyNoticeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myParent.showPrivacyNotice();
                }
            });
        } catch (Exception e) {
        }

        return inflatedView;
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBlurEngine.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Cleared before super.onDestroyView dismisses the dialog, so a dismissal caused only
            // by view teardown does not call back into onDismiss.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
