/*
 * Holds one system CPU breakdown; leaving out total, the parts of one reading add up to about 100.
 */
package valvadex.oshi;

/**
 * System CPU use in %.
 */
public class Cpu {
	public float total;
	public float sys;
	public float user;
	public float wait;
	public float irq;
	public float nice;
	public float stolen;
	public float idle;
}
