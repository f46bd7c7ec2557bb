/*
 * Binds DeleteDataService the way a caller in another process would and calls killAndDeleteData
 * through its stub interface. A Binder subclass forwards each transaction to the service's stub,
 * so the call is marshalled through a Parcel instead of being a direct method call. The test
 * prepares directories under the files dir, then checks that only the listed ones are gone, that
 * both the given pid and the current process were killed, and that the service stopped itself.
 */
package cn.cydevex.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A caller in another process binds the service and asks it to wipe its data dirs. */
@RunWith(RobolectricTestRunner.class)
public class DeleteDataServiceTest {

    @Test
    public void aBoundCallerHasTheGivenDirsWipedAndTheCallerAndTheServiceKilled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, DeleteDataService.class.getName());
        ServiceInfo declared = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        // The manifest must declare the service in its own :safe process.
        assertEquals(app.getPackageName() + ":safe", declared.processName);

        File cache = new File(app.getFilesDir(), "cache-a"), db = new File(app.getFilesDir(), "db");
        File kept = new File(app.getFilesDir(), "kept");
        // Nested directories and files check that removal is recursive.
        Files.createDirectories(new File(cache, "img/1").toPath());
        Files.writeString(new File(cache, "img/1/a.png").toPath(), "x");
        Files.createDirectories(db.toPath());
        Files.writeString(new File(db, "user.db").toPath(), "x");
        // kept is not in the list passed below, so it must survive.
        Files.createDirectories(kept.toPath());

        ServiceController<DeleteDataService> service = Robolectric.buildService(DeleteDataService.class, intent).create();
        // onBind is called directly on the created service to get the stub that the remote binder
        // forwards to.
        IBinder stub = service.get().onBind(intent);
        // The service runs in its own process: the caller holds a binder that only transacts.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        // 4242 is the caller pid to be killed; the missing path checks that an entry that does not
        // exist does not stop the rest of the work.
        DeleteDataInterface.DeleteDataStub.asInterface(remote).killAndDeleteData(4242,
                List.of(cache.getPath(), db.getPath(), new File(app.getFilesDir(), "missing").getPath()));

        assertFalse(cache.exists());
        assertFalse(db.exists());
        assertTrue(kept.isDirectory());
        assertTrue(ShadowProcess.wasKilled(4242));
        // Process.myPid() is the service's own process, which must end as well.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
