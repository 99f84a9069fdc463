/**
 * Fixed-point arithmetic on ints with a 12-bit fraction, so 1.0 is 4096. fI turns an int, or a
 * whole part plus decimal fraction digits, into this form; the second form writes "whole.fraction"
 * as text, which parseFixed reads with four fraction digits. tI rounds back to an int. M
 * multiplies by splitting each operand into integer and fraction parts and summing the partial
 * products.
 */
public final class F
{
  // 20 bit integer + 12 bit fraction
	static 
	{
		// Sine of 0..90 degrees in 12 bit fixed point
		int[] lookupDat = new int[]
		{
				0,  71,  142,  214,  285,  357,  428,  499, 
				570, 641,  711, 781,  851,  921,  990, 1060, 
				1128, 1197, 1265, 1333, 1400, 1468, 1534, 1600,
				1665, 1730, 1795, 1859, 1922, 1985, 2048, 2109,
				2170, 2230, 2290, 2349, 2407, 2464, 2521, 2577,
				2632, 2686, 2740, 2793, 2845, 2896, 2946, 2995,
				3043, 3091, 3137, 3183, 3227, 3271, 3313, 3355,
				3395, 3434, 3473, 3510, 3547, 3582, 3616, 3649,
				3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872,
				3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020,
				4033, 4045, 4056, 4065, 4073, 4080, 4086, 4090,
				4093, 4095, 4096
		};
	}
	
  private F() { }
  
  public static int fI(int i)
  {
    return i << 12;
  }
  
  public static int fI(int whole, int fraction)
  {
  	StringBuffer sb;
  	
  	// Builds "<whole>.<fraction>" and parses it
  	sb = new StringBuffer();
  	sb.append(whole);
  	sb.append('.');
  	sb.append(fraction);
  	// The fraction is the digits after the point, so fI(1, 5) is 1.5 and fI(1, 25) is 1.25.
  	return parseFixed(sb.toString(), 10);
	}
  
  private static int parseFixed(String value, int radix)
  {
  	boolean minus = false;
  	if (value.charAt(0) == '-')
  		minus = true;
  	
  	// Fractional part
  	String decimalPart = "-1";
  	int dotIndex = value.indexOf('.');
  	int integerPartEnd;
  	if (dotIndex >= 0)
  	{
  		// The digits are padded or cut to exactly four, so "5" becomes "5000".
  		decimalPart = value.substring(dotIndex + 1, value.length());
  		while (decimalPart.length() < 4)
  			decimalPart = decimalPart + "0";
  		if (decimalPart.length() > 4)
  			decimalPart = decimalPart.substring(0, 4);
  		
  		integerPartEnd = dotIndex;
  	}
  	else
  		integerPartEnd = value.length();
  	
  	int intVal;
  	intVal = (Integer.parseInt(value.substring(minus ? 1 : 0, integerPartEnd), 10) << 12);
  	// Without a point decimalPart stays "-1", so the +1 makes this term 0. For "1.5", "5000" gives
  	// (5001 << 12) / 10000 = 2048, so the result is 4096 + 2048 = 6144.
  	intVal += ((Integer.parseInt(decimalPart, 10) + 1) << 12) / 10000;
  	
  	if (minus)
  		intVal = -intVal;
  	
  	return intVal;
  }
  
  public static int tI(int v)
  {
    // Round to nearest
    if (v >= 0)
    	v += 2048;
    else
      v -= 2048;
    // Half a unit is added away from zero before the shift: 6144 (1.5) becomes 8192, giving 2.
    return v >> 12;
  }
  
	public static int M(int v1, int v2)
  {
    if ((v1 & 0xFFF) == 0) {
      return (v1 >> 12) * v2;
    }
    else if ((v2 & 0xFFF) == 0) {
      return v1 * (v2 >> 12);
    }
    else {
      int res, shift;
      boolean minus = false;
      if ((v1 < 0) && (v2 > 0) || (v1 > 0) && (v2 < 0))
        minus = true;
      if (v1 < 0)
        v1 = -v1;
      if (v2 < 0)
        v2 = -v2;
      shift = 0;
      // Larger operands get a larger shift. Each factor in the cross terms loses shift bits, so
      // their product is shifted by 12 - 2*shift instead of 12.
      if ((v1 > 0x64FFF) || (v2 > 0x64FFF)) {
        shift = 2;
      }
      if ((v1 > 0x3E8FFF) || (v2 > 0x3E8FFF)) {
        shift = 4;
      }
      if ((v1 > 0x271FFFF) || (v2 > 0x271FFFF)) {
        shift = 6;
      }
      if (shift > 0) {
        int rounding = 2 << (shift - 1);
        v1 += rounding;
        v2 += rounding;
      }
      // Computes (a + f)(b + g) as ab + fg + ag + fb, with each term scaled back to 12 fraction
      // bits.
      res = ((v1 >> 12) * (v2 >> 12)) << 12;
      res += ((v1 & 0xFFF) * (v2 & 0xFFF)) >> 12;
      res += ((((v1 & 0xFFFFF000) >> shift) * ((v2 & 0xFFF) >> shift)) >> (12-(shift*2)));
      res += ((((v1 & 0xFFF) >> shift) * ((v2 & 0xFFFFF000) >> shift)) >> (12-(shift*2)));
      // A sum that overflowed shows up here as negative and gives 0.
      if (res < 0)
    		return 0;
    	else if (minus)
        return -res;
      else
        return res;
    }
  }
}
