/*
 * Runs the first data sync before the main screen when SyncHelper says it is needed, and otherwise
 * forwards straight to MainActivity. The sync result arrives as an ACTION_RESP broadcast. It
 * switches the screen to a start button on success or to a retry button on failure, and both
 * buttons lead to handleButton.
 */
package uk.co.solnoro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import uk.co.solnoro.sync.SyncHelper;
import uk.co.solnoro.sync.SyncService;

public class SplashActivity extends AppCompatActivity {

    @Bind(R.id.loadingText) TextView loadingText;
    @Bind(R.id.progressBar) SmoothProgressBar progressBar;
    @Bind(R.id.retryButton) TextView retryButton;
    @Bind(R.id.startButton) TextView startButton;

    /**
     * Stays null when no first sync is needed, which is why onDestroy checks it.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a first sync no layout is set and no views are bound, so the bound fields stay
        // null on that path.
        if(SyncHelper.shouldSyncFirstTime(this)) {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            // The receiver is registered before the sync starts, so the result broadcast cannot
            // arrive before anything is listening.
            registerReceiver();
            SyncService.startFirstSync(this);
            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            startMainActivity();
        }
    }

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(SyncService.ACTION_RESP)) {
                    // A missing extra counts as a failure.
                    boolean success = intent.getBooleanExtra(SyncService.SERVICE_RESULT, false);
                    if (success) {
                        startButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        loadingText.setVisibility(View.INVISIBLE);
                    } else {
                        loadingText.setText(R.string.splash_loading_error);
                        progressBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(SyncService.ACTION_RESP);
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @OnClick({R.id.startButton, R.id.retryButton})
    public void handleButton(View v) {
        // The buttons are told apart by comparing the clicked view's id with the ids of the bound
        // fields.
        if(v.getId() == startButton.getId()) {
            startMainActivity();
        } else if(v.getId() == retryButton.getId()) {
            // Retry restarts the first sync and restores the loading state that the failure branch
            // changed.
            SyncService.startFirstSync(this);
            loadingText.setText(R.string.splash_loading_first_time);
            retryButton.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void startMainActivity() {
        MainActivity.startActivity(this);
        // finish removes the splash screen, so Back from MainActivity does not return here.
        finish();
    }
}
