package app.curation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.MapContext;

import com.sec.android.app.torverel.api.model.AppInfo;
import com.sec.android.app.torverel.api.model.CurationResponse;
import com.sec.android.app.torverel.api.model.CurationStatusResponse;
import com.sec.android.app.torverel.api.model.Keyword;
import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The curation calls against a server on this machine, with the client set up as the curation
 * repository sets it up: the answers' XML is read by the model's type adapters, and the cache
 * interceptor rewrites the caching header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurationApiTest {
    private MockWebServer server;
    private CurationApi api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        File cacheDir = Files.createTempDirectory("http_cache").toFile();
        NetworkConfig config = new NetworkConfig(new MapContext(cacheDir));
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(config.getDiskCache().getCache())
                .addNetworkInterceptor(new CacheControlInterceptor(config))
                .build();
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(client)
                .addConverterFactory(TikXmlConverterFactory.create(
                        new TikXml.Builder().writeDefaultXmlDeclaration(true).exceptionOnUnreadXml(false).build()))
                .build()
                .create(CurationApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void keywordsAndAppsOfACurationAreReadFromTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("<?xml version=\"1.0\"?><result><resultCode>1</resultCode>"
                + "<keywords><value>all</value><value>leo</value></keywords><unknown>x</unknown></result>"));
        server.enqueue(new MockResponse().addHeader("Cache-Control", "no-store").addHeader("pragma", "no-cache")
                .setBody("<?xml version=\"1.0\"?><result><resultCode>0</resultCode><endOfList>true</endOfList>"
                        + "<resultCount>2</resultCount><curationInfo><title>all</title></curationInfo>"
                        + "<appInfo><appId>com.example.first</appId><productName>First</productName><versionCode>3</versionCode></appInfo>"
                        + "<appInfo><appId>com.example.second</appId><productName>Second</productName><versionCode>7</versionCode></appInfo>"
                        + "</result>"));

        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", "all");
        Response<CurationStatusResponse> status = api.fetchKeywordStatus(params).execute();
        assertTrue(status.body().isValid());
        List<String> keywords = new ArrayList<>();
        for (Keyword keyword : status.body().getKeywords()) {
            keywords.add(keyword.getValue());
        }
        assertEquals(List.of("all", "leo"), keywords);

        params.put("startNum", "1");
        params.put("endNum", "20");
        Response<CurationResponse> page = api.fetchCurations(params).execute();
        CurationResponse body = page.body();
        assertTrue(body.isValid());
        assertTrue(body.getEndOfList());
        assertEquals("all", body.getCurationInfo().getTitle());
        List<AppInfo> apps = body.getAppInfoList();
        assertEquals(2, apps.size());
        assertEquals("com.example.second", apps.get(1).getAppId());
        assertEquals(7L, apps.get(1).getVersionCode());
        // The server's no-store answer is made cacheable for a day.
        assertEquals("public, max-age=86400", page.headers().get("Cache-Control"));
        assertEquals(null, page.headers().get("pragma"));

        server.takeRequest();
        RecordedRequest request = server.takeRequest();
        assertEquals("/product/getMdPickContentList.as?keyword=all&startNum=1&endNum=20", request.getPath());
    }
}
