/*
 * Navigation drawer menu that reports taps to its host activity and tracks which entry is
 * highlighted. onAttach stores the activity as an OnMenuInteractionListener, so the host must
 * implement that interface; onDetach clears it, and onItemClicked checks for null before
 * forwarding. Screen entries are marked selected on tap and passed to the host. Contact entries
 * log an Answers event and open mail, a web page or the dialler directly, without involving the
 * host. setSelected moves the highlight by id and needs the fragment's view to exist, because it
 * searches getView().
 */
package uk.co.solnoro.menu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import uk.co.solnoro.R;
import uk.co.solnoro.utils.IntentHelper;

public class DrawerFragment extends Fragment{

    private OnMenuInteractionListener mListener;

    /**
     * The entry last highlighted through setSelected, remembered so the next call can clear it.
     */
    private View selectedView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding attaches the @OnClick handlers below to the inflated menu views.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnMenuInteractionListener.
        mListener = (OnMenuInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        mListener = null;
        super.onDetach();
    }

    @OnClick({R.id.menu_main, R.id.menu_kontakt, R.id.menu_fav, R.id.menu_region, R.id.menu_sync})
    public void onItemClicked(View v){
        // Sync and region entries are actions, not selectable screens
        if(v.getId() != R.id.menu_sync && v.getId() != R.id.menu_region){
            v.setSelected(true);
        }
        if(mListener != null)
            mListener.onMenuItemClicked(v);
    }

    /**
     * A null id only clears the highlight and keeps the old reference. A non-null id must name a
     * view inside this fragment's layout.
     */
    public void setSelected(Integer id){
        if(id == null){
            if(selectedView != null)
                selectedView.setSelected(false);
        }else {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = getView().findViewById(id);
            selectedView.setSelected(true);
        }
    }

    @OnClick({R.id.menu_mail, R.id.menu_www, R.id.menu_tel, R.id.menu_facebook, R.id.menu_add_company})
    public void onContactClicked(View v){
        // Each branch logs an Answers event tagged with the contact type before opening its
        // target.
        if(v.getId() == R.id.menu_mail){
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked")
                    .putCustomAttribute("event", "contact")
                    .putCustomAttribute("type", "mail"));
            IntentHelper.sendMail(getActivity(), "contact@directory-app.example");
        }else if(v.getId() == R.id.menu_www){
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked")
                            .putCustomAttribute("event", "contact")
                            .putCustomAttribute("type", "www"));
            IntentHelper.openWebsite(getActivity(), "http://www.directory-app.example");
        }else if(v.getId() == R.id.menu_tel){
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked")
                    .putCustomAttribute("event", "contact")
                    .putCustomAttribute("type", "phone"));
            IntentHelper.call(getActivity(), "+441632960001");
        }else if(v.getId() == R.id.menu_facebook){
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked")
                    .putCustomAttribute("event", "contact")
                    .putCustomAttribute("type", "facebook"));
            IntentHelper.openWebsite(getActivity(), "www.fb.com/directoryapp");
        }else if(v.getId() == R.id.menu_add_company) {
            Answers.getInstance().logCustom(new CustomEvent("Menu Clicked")
                    .putCustomAttribute("event", "Add company"));
            IntentHelper.openWebsite(getActivity(), "www.directory-app.example/#/dodaj");
        }
    }

    @OnClick(R.id.regulamin)
    public void termsOfUseClicked(){
        IntentHelper.openWebsite(getContext(), "http://directory-app.example/regulamin.html");
    }

    public interface OnMenuInteractionListener{
        void onMenuItemClicked(View v);
        void setSelectedItem(Integer id);
    }
}
