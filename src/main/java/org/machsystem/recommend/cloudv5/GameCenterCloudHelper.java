package org.machsystem.recommend.cloudv5;

import android.content.Context;

import app.gamecenter.net.RecommendListParser;
import app.gamecenter.net.RecommendListRequest;
import app.sdk.SdkInfo;

import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

import org.garrobex.HttpClient;
import org.machsystem.recommend.model.GameCenterModel;

/**
 * The game center: fetches the recommendation list for this package and client id off the main
 * thread and keeps it for GameCenterAdapter. SdkInfo.init must have run (SylaTecInitProvider).
 */
public final class GameCenterCloudHelper {
    public static final GameCenterCloudHelper INSTANCE = new GameCenterCloudHelper();

    /**
     * volatile, so getGames on other threads sees the background write.
     */
    private volatile List<GameCenterModel> games;

    private GameCenterCloudHelper() {
    }

    /** Starts the fetch; the task gives the list, null when the reply was empty or failed. */
    public Task<List<GameCenterModel>> Init() {
        // Read on the calling thread, before the background work starts.
        final Context context = SdkInfo.getContext();
        return Task.callInBackground(new Callable<List<GameCenterModel>>() {
            @Override
            public List<GameCenterModel> call() {
                // Each fetch replaces the list, with null too, so getGames reflects only the
                // latest fetch.
                games = new HttpClient<>(context, new RecommendListRequest(context.getPackageName(),
                        SdkInfo.getClientId()), new RecommendListParser()).execute().body;
                return games;
            }
        });
    }

    /** The last fetched list; null before a fetch ends and after an empty or failed one. */
    public List<GameCenterModel> getGames() {
        return games;
    }
}
