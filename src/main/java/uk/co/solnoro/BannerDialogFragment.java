/*
 * Shows a banner as a title-less dialog holding one image and a close button. The banner travels
 * in the fragment arguments from newInstance to onCreateView, which loads its image and records
 * the display time through SyncHelper. Tapping the image dismisses the dialog and then opens the
 * banner's company in the hosting MainActivity or, failing that, its URL.
 */
package uk.co.solnoro;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;

import uk.co.solnoro.model.Banner;
import uk.co.solnoro.sync.SyncHelper;
import uk.co.solnoro.utils.ImageHelper;
import uk.co.solnoro.utils.IntentHelper;
import uk.co.solnoro.utils.StringUtils;

public class BannerDialogFragment extends DialogFragment {

    private static final String ARG_BANNER = "banner";

    private ImageView imageView;
    private ImageView closeBtn;
    private Banner banner;

    /**
     * Puts the banner in the arguments bundle as a Serializable so onCreateView can read it back,
     * including after the fragment is recreated.
     */
    public static BannerDialogFragment newInstance(Banner banner) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BANNER, banner);
        BannerDialogFragment f = new BannerDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, so it goes in onCreate rather than
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banner_dialog, container);

        imageView = (ImageView) view.findViewById(R.id.image);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        banner = (Banner) getArguments().getSerializable(ARG_BANNER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A company id wins over a URL, and with neither the tap only dismisses. The cast
                // requires the host activity to be MainActivity.
                if (banner.getCompanyId() != null) {
                    ((MainActivity) getActivity()).showCompany(banner.getCompanyId());
                } else if(!StringUtils.isEmptyOrNull(banner.getUrl())) {
                    IntentHelper.openWebsite(getActivity(), banner.getUrl());
                }
            }
        });

        // The time is stored each time the view is built, so it is also updated when the dialog is
        // recreated.
        SyncHelper.setLastBannerTime(getActivity(), new Date().getTime());

        String url = ImageHelper.getApiUrl(getActivity(), banner.getImage());
        // Memory and disk caching are both turned off here, overriding the application defaults,
        // so each display fetches the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);

        return view;
    }
}
