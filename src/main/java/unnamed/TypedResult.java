/*
 * Mutable holder that pairs a type code and an error code with a payload of any type.
 */
package unnamed;

public class TypedResult<T> {

	public int type;
	public int errorCode;
	public T payload;
	public TypedResult(int type, int errorCode, T payload) {
		super();
		this.type = type;
		this.errorCode = errorCode;
		this.payload = payload;
	}
}
