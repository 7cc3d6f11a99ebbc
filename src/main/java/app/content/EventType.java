/*
 * Event categories with fixed codes 0 to 3, plus a shared FragmentComponentHolder built for this
 * enum.
 */
package app.content;

public enum EventType implements ProtoEnum
{
	APP(0), CAMPAIGN(1), CUSTOM(2), USAGES(3);

	public static final FragmentComponentHolder LOOKUP = new FragmentComponentHolder(1, EventType.class);
	public final int code;

	private EventType(int code)
	{
		this.code = code;
	}
}
