/*
 * Checks that b, on a d_2 built from the application and a k_2, returns a task that has already
 * succeeded and that the telemetry service got exactly the data passed. The count taken before the
 * call keeps the check valid even when the service already holds earlier data.
 */
package y1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.internal.ClientTelemetryService;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import w1.k_2;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
	@Test
	public void sendsDataToServiceAndCompletesTask() {
		TelemetryData data = new TelemetryData(3, Arrays.asList("save", "load"));
		int before = ClientTelemetryService.get().received().size();

		Task<Void> task = new d_2(RuntimeEnvironment.getApplication(), new k_2()).b(data);

		assertTrue(task.isSuccessful());
		List<TelemetryData> received = ClientTelemetryService.get().received();
		assertEquals(before + 1, received.size());
		assertEquals(data, received.get(before));
	}
}
