package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.common.util.http.interfaces.HttpErrorCode;
import com.iflytek.yd.business.URLParams;
import com.iflytek.pth.QueryTests;
import com.iflytek.pth.stub.ScoreServiceStub;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentCertificateInfoData;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentHistoryScoreData;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentScoreData;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.GregorianCalendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CertificateQuery over the app's HTTP stack against the score-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CertificateQueryTest {

	public static class Receiver {
		final BlockingQueue<StudentResultResponse> events = new LinkedBlockingQueue<>();

		public void onEvent(StudentResultResponse event) {
			events.add(event);
		}
	}

	private ScoreServiceStub stub;
	private final Receiver receiver = new Receiver();
	private CertificateQuery query;

	@Before
	public void setUp() {
		stub = QueryTests.startService();
		EventBus.getDefault().register(receiver);
		query = CertificateQuery.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(receiver);
		QueryTests.stopService(stub);
	}

	private StudentResultResponse next(int type, int errorCode) throws InterruptedException {
		StudentResultResponse event = receiver.events.poll(20, TimeUnit.SECONDS);
		assertEquals(type, event.type);
		assertEquals(errorCode, event.errorCode);
		return event;
	}

	@Test
	public void ownScoreFillsTheScoreBean() throws Exception {
		query.query(RuntimeEnvironment.getApplication(), "110101199003071234", "张三", "11010100001");
		StudentScoreData data = (StudentScoreData) next(1002, 0).payload;
		assertEquals("张三|2014-05-18|87.5|二级甲等|北京|北京语言大学测试站|0|0",
				data.getmName() + "|" + data.getmTestDate() + "|" + data.getmScore() + "|" + data.getmLevel() + "|"
						+ data.getmProvince() + "|" + data.getmTestSite() + "|" + data.getmState() + "|" + data.getRetCode());
		assertEquals(stub.baseUrl().replace("StudentScoreServices.asmx/", "photo/zhangsan.png"),
				URLDecoder.decode(data.getmPhoto(), "UTF-8"));
	}

	@Test
	public void historyListsEveryTestOfTheIdCard() throws Exception {
		query.queryHistory(RuntimeEnvironment.getApplication(), "110101199003071234", "11010100001");
		StudentScoreData[] tests = ((StudentHistoryScoreData) next(1001, 0).payload).getmStudentHistoryScoreData();
		assertEquals(2, tests.length);
		assertEquals("79.2", tests[1].getmScore());
	}

	@Test
	public void certificateFillsTheCertificateBean() throws Exception {
		query.queryCertificate(RuntimeEnvironment.getApplication(), "340104199208152345", "1434010000789");
		StudentCertificateInfoData data = (StudentCertificateInfoData) next(1003, 0).payload;
		assertEquals("李四 女 1434010000789", data.getmName() + " " + data.getmGender() + " " + data.getmCertID());
	}

	@Test
	public void verifyChecksTheCertificateNumberInTheCode() throws Exception {
		query.verify(RuntimeEnvironment.getApplication(), "http://www.scan-service.example/pth/?IFLYPSC1244010000654");
		assertEquals("赵六", ((StudentCertificateInfoData) next(1004, 0).payload).getmName());
	}

	@Test
	public void dateParamCarriesTheGivenDate() {
		URLParams params = new URLParams();
		params.addDateParam("Date", new GregorianCalendar(2014, 4, 18, 9, 30, 0).getTime());
		assertEquals("q?Date=2014-05-18+09%3A30%3A00", params.getURLGetParams("q"));
	}

	@Test
	public void notFoundIsErrorCode10003() throws Exception {
		query.query(RuntimeEnvironment.getApplication(), "110101199003071234", "李四", "11010100001");
		assertEquals("10003", ((StudentScoreData) next(1002, 10003).payload).getRetCode());
	}

	@Test
	public void serviceErrorCodeIsPassedOn() throws Exception {
		query.queryCertificate(RuntimeEnvironment.getApplication(), "340104199208152345", "");
		next(1003, 10001);
	}

	@Test
	public void unreadableBodyIsDataError() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<html>Service Unavailable".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			ApiUrl.baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/";
			query.queryHistory(RuntimeEnvironment.getApplication(), "110101199003071234", "11010100001");
			assertNull(next(1001, HttpErrorCode.HTTP_DATA_ERROR).payload);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void transportErrorIsTheHttpErrorCode() throws Exception {
		stub.stop();
		query.verify(RuntimeEnvironment.getApplication(), "IFLYPSC1244010000654");
		assertNull(next(1004, HttpErrorCode.NETWORK_EXCEPTION).payload);
	}
}
