package org.machsystem.recommend.cloudv5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.gamecenter.config.ApiEndpoints;
import app.gamecenter.ui.GameCenterAdapter;
import app.sdk.SdkInfo;

import backend.BackendStandIn;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.machsystem.recommend.R;
import org.machsystem.recommend.model.GameCenterModel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameCenterCloudHelperTest {
    private static final String LIST = "/v1/comGartatraSniperb/recommendation/list";
    private BackendStandIn standIn;
    private Application app;

    @Before
    public void start() throws Exception {
        // start() returns the already running server after the first call. Requests from earlier
        // tests stay in its log, which is why await returns the newest match.
        standIn = BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // What SylaTecInitProvider does for the game center.
        SdkInfo.init(app);
        SdkInfo.setTagList(new String[]{"g_game_center"});
    }

    private List<GameCenterModel> fetch() throws Exception {
        // waitForCompletion gives false on timeout, so a slow fetch fails here instead of reading
        // games that are not there yet.
        assertTrue(GameCenterCloudHelper.INSTANCE.Init().waitForCompletion(20, TimeUnit.SECONDS));
        return GameCenterCloudHelper.INSTANCE.getGames();
    }

    private RecyclerView show(List<GameCenterModel> games) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new GameCenterAdapter(app, games));
        activity.setContentView(list);
        // Running the main looper first lets posted work from setup and setContentView finish. The
        // explicit measure and layout then make the RecyclerView create and bind holders; without
        // them, findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void heldGamesReachTheItemViews() throws Exception {
        List<GameCenterModel> games = fetch();
        // The fetch has already completed, so the request is logged and the 1000 ms wait only
        // covers a late handler thread.
        BackendStandIn.Exchange request = standIn.await(LIST, 1000);
        assertEquals("POST", request.method);
        assertEquals(SdkInfo.getClientId(), new JSONObject(new String(request.body)).getString("clientId"));
        assertEquals(3, games.size());

        RecyclerView list = show(games);
        // Position 0 is the header slot; game i is bound at position i + 1.
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < games.size(); i++) {
            // With three games the count is 4: game 0 sits at position 1 and game 2 at position 3.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + 1);
            TextView desc = holder.itemView.findViewById(R.id.tv_gamecenter_item_desc);
            assertEquals(games.get(i).getGame().getDesc(), desc.getText().toString());
        }
        // Glide fetches the icon from the stand-in and puts it into the item's image view.
        assertNotNull(standIn.await("/gamecenter/icon.png", 10000));
        ImageView icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gamecenter_item_image);
        // Polls for up to about 10 seconds (100 rounds of 100 ms). Each round idles the main
        // looper so Glide's main-thread delivery of the image can run.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());

        // One game alone sits after the header slot too; a header set later takes that slot.
        RecyclerView one = show(games.subList(0, 1));
        // subList(0, 1) gives one game, plus the header slot, for a count of 2.
        assertEquals(2, one.getAdapter().getItemCount());
        View header = new View(app);
        ((GameCenterAdapter) one.getAdapter()).setHeaderView(header);
        // Idling lets the adapter's rebind run, so position 0 now holds the given header view
        // rather than an empty slot.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(header, one.findViewHolderForAdapterPosition(0).itemView);
        TextView desc = one.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_gamecenter_item_desc);
        assertEquals(games.get(0).getGame().getDesc(), desc.getText().toString());
    }

    @Test
    public void emptyOrFailedReplyLeavesTheListEmpty() throws Exception {
        // listPath is static and outlives this test, so it is saved here and put back in the
        // finally block.
        String path = ApiEndpoints.listPath;
        standIn.route("/v1/comGartatraSniperb/empty", e -> "{\"error_code\":0,\"data\":[]}".getBytes());
        standIn.route("/v1/comGartatraSniperb/refused", e -> "{\"error_code\":1}".getBytes());
        try {
            // An empty list, an error code, and a path the backend does not serve (404).
            for (String reply : new String[]{"empty", "refused", "missing"}) {
                ApiEndpoints.listPath = "/v1/[gameid]/" + reply;
                List<GameCenterModel> games = fetch();
                assertNotNull(standIn.await("/v1/comGartatraSniperb/" + reply, 1000));
                // All three cases give null rather than an empty list, and show() must accept that
                // null with a count of 0.
                assertNull(games);
                RecyclerView list = show(games);
                assertEquals(0, list.getAdapter().getItemCount());
                assertEquals(0, list.getChildCount());
            }
        } finally {
            ApiEndpoints.listPath = path;
        }
    }
}
