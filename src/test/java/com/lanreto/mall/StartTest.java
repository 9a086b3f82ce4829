/*
 * Checks that the application created by Robolectric finished its startup: the static
 * App.application, an mmkv folder under files, the network library's base URL, client-type header
 * and login callback, and the utility library's app. It then runs the InitService the app started
 * and waits until the service stops itself.
 */
package com.lanreto.mall;

import android.app.Application;
import android.content.Intent;
import com.blankj.utilcode.util.Utils;
import com.lanreto.mall.service.InitService;
import com.lanreto.networklib.NetWorkLib;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void appInitsEachStepAndInitServiceRunsAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, App.application);
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory());
        assertEquals(server.baseUrl(), NetWorkLib.getBaseUrl());
        assertEquals("Android", NetWorkLib.getHeaders().get("X-CLIENT-TYPE"));
        assertNotNull(NetWorkLib.getLoginCallBack());
        assertSame(app, Utils.getApp());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InitService.class.getName(), started.getComponent().getClassName());
        ServiceController<InitService> service = Robolectric.buildService(InitService.class, started).create();
        // Flags 0 and start id 1 make one plain start; the wait ends only once the service has
        // called stopSelf.
        service.startCommand(0, 1);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }
}
