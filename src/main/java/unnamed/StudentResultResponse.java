package unnamed;

/**
 * 成绩、历史、证书查询和二维码验证的结果事件
 * type：1001 历史成绩，1002 考生成绩，1003 证书，1004 二维码验证
 * errorCode：0 查到，10003 未查到，其他为错误码
 */
public class StudentResultResponse extends TypedResult<Object> {

	public StudentResultResponse(int type, int errorCode, Object payload) {
		super(type, errorCode, payload);
	}
}
