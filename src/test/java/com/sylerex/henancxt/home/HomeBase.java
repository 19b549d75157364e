package com.sylerex.henancxt.home;

import android.app.Dialog;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home tests: the app as StartActivity leaves it in Zhengzhou, its main screen and the dialogs it shows. */
abstract class HomeBase extends AppTest {

    @Before
    public void inZhengzhou() {
        selectZhengzhou();
    }

    /** MainActivity as StartActivity opens it, once its home page has loaded its lists. */
    static MainActivity main() throws InterruptedException {
        MainActivity main = startActivity(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.rl_home_recomm) != null && main.findViewById(R.id.rl_home_recomm).isShown()
                && visibleTexts(main).contains("免费车辆安全检测"));
        return main;
    }

    /** MainActivity as the launcher opens it: StartActivity, then its 3 s start screen. */
    static MainActivity start() throws InterruptedException {
        launch();
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.rl_home_recomm) != null && main.findViewById(R.id.rl_home_recomm).isShown());
        return main;
    }

    /** The texts of the dialogs showing, newest first. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts.addAll(0, visibleTexts(d.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The newest dialog showing that holds this view, or null. */
    static Dialog dialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }
}
