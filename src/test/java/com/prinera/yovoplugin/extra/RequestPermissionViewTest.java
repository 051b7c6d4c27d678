/*
 * Each case lets Show start the view from the game activity and builds the view from that intent.
 * It then checks the single answer OnCheckPermissionCamera gets, and that the view finishes
 * itself.
 */
package com.prinera.yovoplugin.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.prinera.yovoplugin.IOnClient;
import com.prinera.yovoplugin.core.DevInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera request as the game makes it; Robolectric starts the activity that Show asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionViewTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final IOnClient m_client = mock(IOnClient.class);
    private Activity m_game;

    @Before
    public void SetUp() {
        m_game = Robolectric.buildActivity(Activity.class).setup().get();
        // The mocked client receives the answer through DevInfo, so Init has to come before Show.
        DevInfo._get().Init(m_game, m_client, 0);
    }

    @Test
    public void AlreadyGranted() {
        RequestPermissionView.Show();
        Intent intent = shadowOf(m_game).getNextStartedActivity();
        // The started intent must resolve to RequestPermissionView itself.
        assertEquals(RequestPermissionView.class.getName(),
                m_game.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // With the camera granted before the view starts, the view asks nothing, answers 0 and
        // finishes.
        shadowOf(m_game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RequestPermissionView view = Robolectric.buildActivity(RequestPermissionView.class, intent).setup().get();
        assertNull(shadowOf(view).getLastRequestedPermission());
        verify(m_client).OnCheckPermissionCamera(0);
        assertTrue(view.isFinishing());
    }

    @Test
    public void Asked() {
        // Only request code 0x90 with a granted result gives 0; a denial, an empty result array or
        // another request code all give 1.
        Answer(0x90, new int[] {PackageManager.PERMISSION_GRANTED}, 0);
        Answer(0x90, new int[] {PackageManager.PERMISSION_DENIED}, 1);
        Answer(0x90, new int[] {}, 1);
        Answer(0x91, new int[] {PackageManager.PERMISSION_GRANTED}, 1);
    }

    private void Answer(int requestCode, int[] grantResults, int response) {
        // Clears the previous case's call, so verify sees exactly this one.
        reset(m_client);
        RequestPermissionView.Show();
        RequestPermissionView view = Robolectric.buildActivity(RequestPermissionView.class,
                shadowOf(m_game).getNextStartedActivity()).setup().get();
        // Without the grant, the view asks with request code 0x90.
        assertEquals(0x90, shadowOf(view).getLastRequestedPermission().requestCode);

        // The answer is delivered directly, as Android would after the dialog closes.
        view.onRequestPermissionsResult(requestCode, CAMERA, grantResults);
        verify(m_client).OnCheckPermissionCamera(response);
        assertTrue(view.isFinishing());
    }
}
