/*
 * Sends score, history, certificate and QR-verification queries as GET requests and turns replies
 * into StudentResultResponse events on the default EventBus. Each public method fills URLParams
 * and calls send. send builds a request with this as listener and a URL of ApiUrl.baseUrl plus the
 * method name, so baseUrl must be set beforehand. The callbacks branch on request.getType() to
 * choose how the XML reply is read.
 */
package unnamed;

import android.content.Context;

import com.iflytek.common.util.http.interfaces.HttpErrorCode;
import com.iflytek.common.util.http.interfaces.HttpSimpleRequest;
import com.iflytek.common.util.http.listener.OnHttpRequestListener;
import com.iflytek.common.util.xml.XmlElement;
import com.iflytek.common.util.xml.XmlParser;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentCertificateInfoData;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentHistoryScoreData;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentResultData;
import com.iflytek.pthstationlib.boss.cmcc.data.StudentScoreData;
import com.iflytek.yd.business.URLParams;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 成绩、历史成绩、证书查询和二维码验证：向成绩服务发请求，解析返回的XML，
 * 每个请求（包括失败）都发出一个StudentResultResponse事件
 */
public class CertificateQuery implements OnHttpRequestListener {

	public static final int TYPE_HISTORY = 1001;
	public static final int TYPE_SCORE = 1002;
	public static final int TYPE_CERTIFICATE = 1003;
	public static final int TYPE_VERIFY = 1004;

	private static CertificateQuery instance;

	/**
	 * The first call creates the instance; the context argument is not stored.
	 */
	public static synchronized CertificateQuery getInstance(Context context) {
		if (instance == null) {
			instance = new CertificateQuery();
		}
		return instance;
	}

	/**
	 * 考生成绩查询（1002）
	 */
	public void query(Context context, String idCard, String name, String stuId) {
		URLParams params = new URLParams();
		params.addStringParam("IdCard", idCard);
		params.addStringParam("Name", name);
		params.addStringParam("StuID", stuId);
		send(TYPE_SCORE, "GetStudentScore", params);
	}

	/**
	 * 历史成绩查询（1001）
	 */
	public void queryHistory(Context context, String idCard, String stuId) {
		URLParams params = new URLParams();
		params.addStringParam("IdCard", idCard);
		params.addStringParam("StuID", stuId);
		send(TYPE_HISTORY, "GetHistoryScore", params);
	}

	/**
	 * 证书查询（1003）
	 */
	public void queryCertificate(Context context, String idCard, String certId) {
		URLParams params = new URLParams();
		params.addStringParam("IdCard", idCard);
		params.addStringParam("CertID", certId);
		send(TYPE_CERTIFICATE, "GetCertificateInfo", params);
	}

	/**
	 * 二维码验证（1004），text为扫出的二维码内容
	 */
	public void verify(Context context, String text) {
		URLParams params = new URLParams();
		params.addStringParam("Code", text);
		send(TYPE_VERIFY, "VerifyCertificate", params);
	}

	private void send(int type, String method, URLParams params) {
		// A new request per call, with the current time as id and the query type, which the
		// callbacks read back through getType.
		HttpSimpleRequest request = RequestFactory.create(System.currentTimeMillis(), type, false, null);
		request.setOnHttpRequestListener(this);
		request.get(params.getURLGetParams(ApiUrl.baseUrl + method));
	}

	@Override
	public void onError(int error, String strDetail, HttpSimpleRequest request) {
		// The event carries the HTTP error code with a null payload.
		EventBus.getDefault().post(new StudentResultResponse(request.getType(), error, null));
	}

	@Override
	public void onResult(byte[] data, HttpSimpleRequest request) {
		int type = request.getType();
		XmlElement root = null;
		try {
			root = XmlParser.parse(new String(data, "utf-8")).getRoot();
		} catch (UnsupportedEncodingException e) {
			// utf-8总是支持的
		}
		int retCode;
		try {
			// text returns null when the RetCode tag is missing or root is null. parseInt(null)
			// throws NumberFormatException, so the catch covers missing, non-numeric and
			// undecodable replies alike.
			retCode = Integer.parseInt(text(root, "RetCode"));
		} catch (NumberFormatException e) {
			// 无法解析的返回
			EventBus.getDefault().post(new StudentResultResponse(type, HttpErrorCode.HTTP_DATA_ERROR, null));
			return;
		}
		StudentResultData result;
		if (type == TYPE_HISTORY) {
			// Each Item child becomes one score entry. When there are no Item children, the
			// history holds an empty array.
			List items = root.getSubElement("Item");
			StudentScoreData[] scores = new StudentScoreData[items == null ? 0 : items.size()];
			for (int i = 0; i < scores.length; i++) {
				scores[i] = fillScore((XmlElement) items.get(i), request.getId());
			}
			StudentHistoryScoreData history = new StudentHistoryScoreData();
			history.setmStudentHistoryScoreData(scores);
			result = history;
		} else if (type == TYPE_SCORE) {
			result = fillScore(root, request.getId());
		} else {
			StudentCertificateInfoData info = new StudentCertificateInfoData();
			info.setmName(text(root, "Name"));
			info.setmIdCard(text(root, "IdCard"));
			info.setmStuID(text(root, "StuID"));
			info.setmTestDate(text(root, "TestDate"));
			info.setmProvince(text(root, "Province"));
			info.setmTestSite(text(root, "TestSite"));
			info.setmGender(text(root, "Gender"));
			info.setmScore(text(root, "Score"));
			info.setmLevel(text(root, "Level"));
			info.setmCertID(text(root, "CertID"));
			info.setmPhoto(text(root, "Photo"));
			result = info;
		}
		// The code is re-stringified from the parsed int, so a reply of "007" is stored as "7".
		result.setRetCode(String.valueOf(retCode));
		// State is always read from the root element, including for history replies.
		result.setmState(state(root));
		result.setRequestId(request.getId());
		// The service's RetCode becomes the event's errorCode, and the payload is filled even when
		// that code is non-zero.
		EventBus.getDefault().post(new StudentResultResponse(type, retCode, result));
	}

	private static StudentScoreData fillScore(XmlElement element, long requestId) {
		StudentScoreData score = new StudentScoreData();
		score.setmName(text(element, "Name"));
		score.setmIdCard(text(element, "IdCard"));
		score.setmStuID(text(element, "StuID"));
		score.setmTestDate(text(element, "TestDate"));
		score.setmProvince(text(element, "Province"));
		score.setmTestSite(text(element, "TestSite"));
		score.setmGender(text(element, "Gender"));
		score.setmScore(text(element, "Score"));
		score.setmLevel(text(element, "Level"));
		score.setmCertID(text(element, "CertID"));
		score.setmPhoto(text(element, "Photo"));
		// History items are stamped "0". For TYPE_SCORE this is overwritten later with the real
		// RetCode.
		score.setRetCode("0");
		score.setmState(state(element));
		score.setRequestId(requestId);
		return score;
	}

	/**
	 * 状态：1表示成绩未出，其他为0
	 */
	private static String state(XmlElement element) {
		// Only the exact text "1" maps to "1"; a missing tag or any other text gives "0".
		return "1".equals(text(element, "State")) ? "1" : "0";
	}

	/**
	 * 子元素的文本，没有时为null
	 */
	private static String text(XmlElement element, String tag) {
		// Only the first matching child is used. A null element or a missing tag yields null.
		List list = element == null ? null : element.getSubElement(tag);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return ((XmlElement) list.get(0)).getValue();
	}
}
