/*
 * Sets up the game's state in order: DevInfo, ad personalisation, purchases, each ad adapter, then
 * the camera request. A logging proxy prints every callback. The main looper is drained wherever
 * queued work has to land before the next step.
 */
package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.prinera.yovoplugin.core.AddNetwork;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.exampleNetworks.ExampleBanner_ADMOB;
import com.prinera.yovoplugin.exampleNetworks.ExampleBanner_KIDOZ;
import com.prinera.yovoplugin.exampleNetworks.ExampleBanner_UNITY_ADS;
import com.prinera.yovoplugin.exampleNetworks.ExampleInterstitial_KIDOZ;
import com.prinera.yovoplugin.exampleNetworks.ExampleInterstitial_UNITY_ADS;
import com.prinera.yovoplugin.exampleNetworks.IOnClientAdUnit;
import com.prinera.yovoplugin.extra.RequestPermissionView;
import com.prinera.yovoplugin.purchases.PurchaseClient;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: does the game's part under Robolectric (Unity can't run here) and prints every
 * callback the plug-in gives it. Started by the README's start command; no part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost
{
    @Test
    public void Run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DevInfo comes first, because purchases and ad views both take this activity.
        DevInfo._get().Init(activity, Printer("Game", IOnClient.class), 0);
        AddNetwork._get().SetPersonalized("1");

        PurchaseClient purchases = PurchasesSDK._get().Init(Printer("Purchases", IOnClientPurchase.class));
        // Runs the work that Init queued on the main looper, such as the connection answer, before
        // any products are asked for.
        Idle();
        // One id per kind (consumable, non-consumable, subscription), in the order CreateProduct
        // takes them.
        purchases.CreateProduct(new String[] {"coins"}, new String[] {"no_ads"}, new String[] {"vip"});
        Idle();
        purchases.BuyConsumable("coins");

        ExampleBanner_ADMOB bannerAdMob = new ExampleBanner_ADMOB(Printer("AdMob banner", IOnClientAdUnit.class), 0);
        bannerAdMob.Load("admob-banner", 0);
        bannerAdMob.Show();
        ExampleBanner_UNITY_ADS bannerUnity = new ExampleBanner_UNITY_ADS(Printer("Unity Ads banner", IOnClientAdUnit.class), 0);
        bannerUnity.Load("Banner_Android", 0);
        bannerUnity.Show();
        // The Kidoz banner shows itself once loaded, so it needs no Show, and the empty id is
        // enough for it.
        new ExampleBanner_KIDOZ(Printer("Kidoz banner", IOnClientAdUnit.class), 0).Load("", 0);

        ExampleInterstitial_UNITY_ADS interstitialUnity = new ExampleInterstitial_UNITY_ADS(Printer("Unity Ads interstitial", IOnClientAdUnit.class));
        interstitialUnity.Load("", 0);
        interstitialUnity.Show();
        ExampleInterstitial_KIDOZ interstitialKidoz = new ExampleInterstitial_KIDOZ(Printer("Kidoz interstitial", IOnClientAdUnit.class));
        // An interstitial has to be loaded first: a Kidoz Show with nothing loaded reports
        // nothing.
        interstitialKidoz.Load("", 0);
        interstitialKidoz.Show();

        // Android starts the activity that Show asks for; the player allows the camera.
        RequestPermissionView.Show();
        // The intent that Show sent from the game's activity starts the view, which then asks for
        // the camera.
        RequestPermissionView view = Robolectric.buildActivity(RequestPermissionView.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // 0x90 is the request code the view asks with; the reply is passed back the way Android
        // would route it.
        view.onRequestPermissionsResult(0x90, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Idle();
    }

    private static void Idle()
    {
        // Runs everything queued on the main looper now, since Robolectric holds queued work until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T Printer(String name, Class<T> callbacks)
    {
        // One proxy answers every method of the interface. Its handler returns null, which is
        // enough because all these callbacks return void.
        return (T) Proxy.newProxyInstance(callbacks.getClassLoader(), new Class<?>[] {callbacks},
                (proxy, method, args) -> {
                    // Prints, for example, "Game: OnCheckPermissionCamera[0]"; a call with no
                    // arguments prints "()".
                    System.out.println(name + ": " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                    return null;
                });
    }
}
