package com.ixtano.hc.v;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RadioGroup;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.u.*;
import com.ixtano.hc.d.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchH5Test {
    static void snap(View root, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(),1), Math.max(root.getHeight(),1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b); c.drawColor(0xff808080); root.draw(c);
        try (FileOutputStream o = new FileOutputStream("/tmp/h5/shot_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void t() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        HCUtils.loadConfig(a, new AppModel());
        Handler h = new Handler(Looper.getMainLooper());
        Dialog d = HCDialogUtils.getInstance().createLoginDialog(a, h, null); d.show(); snap(d.getWindow().getDecorView(), "login"); d.dismiss();
        d = HCDialogUtils.getInstance().createRegisterAccount(a, "Register_phone", h); d.show(); snap(d.getWindow().getDecorView(), "register"); d.dismiss();
        d = HCDialogUtils.getInstance().createBindPhoneDialog(a, h); d.show(); snap(d.getWindow().getDecorView(), "bindphone"); d.dismiss();
        d = HCDialogUtils.getInstance().createBindIdentityDialog(a, h); d.show(); snap(d.getWindow().getDecorView(), "identity"); d.dismiss();
        HCDialog.Builder bb = new HCDialog.Builder(a).setMessage("Quit the game?").setConfirm("OK").setCancel("Cancel"); d = bb.create(); d.show(); snap(d.getWindow().getDecorView(), "hcdialog"); d.dismiss();
        MenuBallImageView ball = new MenuBallImageView(a, 101, new MenuBallImageView.OnBallMoveListener(){ public void showTips(){} public void hideTips(){} });
        ball.isShowBadge(1);
        RelativeLayout root = new RelativeLayout(a); root.addView(ball);
        root.addView(new SwitchBall(a, 105, 0.8f, () -> {}));
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(root);
        snap(a.getWindow().getDecorView(), "ball");
    }
}
