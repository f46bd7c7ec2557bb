/*
 * Bound service with one call. It kills the given pid, deletes each listed directory through
 * DataCleaner, then stops itself and kills its own process, so each process serves one call.
 */
package cn.cydevex.safe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public class DeleteDataService extends Service {
    private DeleteDataInterface.DeleteDataStub dataStub = new DeleteDataInterface.DeleteDataStub(){

        @Override
        public void killAndDeleteData(int pid, List<String> dirs) throws RemoteException {
            android.os.Process.killProcess(pid);

            // A null dirs list throws here, before the service stops itself.
            for (String dir : dirs) {
                DataCleaner.delete(dir);
            }

            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return dataStub;
    }
}
