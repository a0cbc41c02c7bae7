package symantec.itools.vcafe.commtool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the IDE host's memory reader (peek read an int of the IDE process's memory);
 * here peek reads a table that the caller in the host's place (here MeterToolTest) fills with
 * poke.
 */
public class Memory
{
	private static final Map<Integer, Integer> cells = new ConcurrentHashMap<>();

	public static int peek(int addr)
	{
		return cells.getOrDefault(addr, 0);
	}

	public static void poke(int addr, int value)
	{
		cells.put(addr, value);
	}
}
