/*
 * Static helpers for vector and matrix arithmetic on int, float and double arrays, with each
 * operation written once per element type so that overloading picks the matching version. Vectors
 * are plain arrays in which index 3, when present, acts as a w component: length and normalize
 * skip it, and cross copies it from the first argument. Each method builds a new result, or
 * returns null for a rejected length, and none writes to its arguments, so there is no shared
 * state and no call order to keep. normalize relies on safeDivision, and reflect chains dot,
 * vnMultiplication and vvSubtraction; the mm methods work cell by cell over the larger of the two
 * shapes.
 */
package org.evvatix.engine.core;

public class MathAddons {
	/**
	 * Private so no instance can be made; every member is called statically.
	 */
	private MathAddons() {
	}
	
	/**
	 * Returns 0 instead of throwing ArithmeticException when the denominator is zero; otherwise
	 * int division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3.
	 */
	public static int safeDivision(int numerator, int denominator) {
		if (denominator == 0) {
			return 0;
		} else {
			return numerator / denominator;
		}
	}

	/**
	 * Euclidean length of at most the first three components: the loop stops at index 3, so a w
	 * component and anything after it are ignored. The square root is truncated to int, so {3, 4}
	 * gives 5 but {1, 1} gives 1 (sqrt 2 is about 1.414). An empty array gives 0.
	 */
	public static int length(int[] vector) {
		int length = 0;

		for (int i = 0; i < vector.length && i != 3; i++) {
			length += vector[i] * vector[i];
		}

		length = (int) Math.sqrt(length);

		return length;
	}

	/**
	 * Multiplies pairs up to the shorter length inside a copy of vector0, then sums every entry of
	 * that copy. Entries of vector0 past the end of vector1 are therefore added unmultiplied, and
	 * entries of vector1 past vector0's end are dropped: {1, 2, 3} with {4, 5} gives 4 + 10 + 3 =
	 * 17. Unlike length, index 3 is included.
	 */
	public static int dot(int[] vector0, int[] vector1) {
		int output = 0;
		// Cloned so the element-wise products never overwrite the caller's vector0.
		int[] vectorProducts = vector0.clone();

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorProducts[i] = vectorProducts[i] * vector1[i];
		}

		for (int i = 0; i < vectorProducts.length; i++) {
			output += vectorProducts[i];
		}

		vectorProducts = null;

		return output;
	}
	
	/**
	 * The comparison with 0 also matches -0.0f, so both signed zeros give 0 rather than an
	 * infinity or NaN. A NaN denominator is not equal to 0 and falls through to the division,
	 * which yields NaN.
	 */
	public static float safeDivision(float numerator, float denominator) {
		if (denominator == 0) {
			return 0;
		} else {
			return numerator / denominator;
		}
	}

	/**
	 * Same three-component rule as the int version, but the square root keeps its fraction: {1, 1}
	 * gives about 1.414.
	 */
	public static float length(float[] vector) {
		float length = 0;

		for (int i = 0; i < vector.length && i != 3; i++) {
			length += vector[i] * vector[i];
		}

		length = (float) Math.sqrt(length);

		return length;
	}

	/**
	 * Same summing rule as the int dot: the copy of vector0 is summed in full, so vector0's length
	 * decides which entries count.
	 */
	public static float dot(float[] vector0, float[] vector1) {
		float output = 0;
		float[] vectorProducts = vector0.clone();

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorProducts[i] = vectorProducts[i] * vector1[i];
		}

		for (int i = 0; i < vectorProducts.length; i++) {
			output += vectorProducts[i];
		}

		vectorProducts = null;

		return output;
	}
	
	/**
	 * Same zero test as the float version; -0.0 is caught as well.
	 */
	public static double safeDivision(double numerator, double denominator) {
		if (denominator == 0) {
			return 0;
		} else {
			return numerator / denominator;
		}
	}

	/**
	 * Three-component length without narrowing; the sum of squares goes straight to Math.sqrt.
	 */
	public static double length(double[] vector) {
		double length = 0;

		for (int i = 0; i < vector.length && i != 3; i++) {
			length += vector[i] * vector[i];
		}

		length = Math.sqrt(length);

		return length;
	}

	/**
	 * Because the copy of the first argument decides what is summed, the order of arguments
	 * matters when lengths differ: {1, 2, 3} with {4, 5} gives 17, but {4, 5} with {1, 2, 3} gives
	 * 4 + 10 = 14.
	 */
	public static double dot(double[] vector0, double[] vector1) {
		double output = 0;
		double[] vectorProducts = vector0.clone();

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorProducts[i] = vectorProducts[i] * vector1[i];
		}

		for (int i = 0; i < vectorProducts.length; i++) {
			output += vectorProducts[i];
		}

		vectorProducts = null;

		return output;
	}

	/**
	 * Returns null unless both inputs have 3 or 4 components. The first three results are the
	 * usual cross product of x, y and z, so {1, 0, 0} with {0, 1, 0} gives {0, 0, 1}. The output
	 * takes vector0's length, so a w is kept only when vector0 has four components, and it is
	 * copied from vector0 alone; vector1's w is never read.
	 */
	public static int[] cross(int[] vector0, int[] vector1) {
		if (vector0.length != 3 && vector0.length != 4 || vector1.length != 3 && vector1.length != 4) {
			return null;
		}

		int[] vectorOut = new int[vector0.length];

		vectorOut[0] = vector0[1] * vector1[2] - vector0[2] * vector1[1];
		vectorOut[1] = vector0[2] * vector1[0] - vector0[0] * vector1[2];
		vectorOut[2] = vector0[0] * vector1[1] - vector0[1] * vector1[0];

		if (vectorOut.length == 4) {
			vectorOut[3] = vector0[3];
		}

		return vectorOut;
	}

	/**
	 * Accepts 2 to 4 components and returns null for any other length. Each of x, y and z is
	 * divided by the truncated length with int division, so {3, 4} has length 5 and becomes {0,
	 * 0}, while {0, 5} becomes {0, 1}. A zero vector yields all zeros through safeDivision instead
	 * of throwing.
	 */
	public static int[] normalize(int[] vector) {
		if (vector.length != 2 && vector.length != 3 && vector.length != 4) {
			return null;
		}

		int[] vectorOut = new int[vector.length];
		int rawLength = 0;
		int length = 0;

		// Does NOT include w from vector for length
		for (int i = 0; i < vector.length && i != 3; i++) {
			rawLength += vector[i] * vector[i];
		}

		// Truncated to int before dividing: {1, 1} has length 1 and so comes back as {1, 1}.
		length = (int) Math.sqrt(rawLength);

		// Does NOT include w from vector for normalization
		for (int i = 0; i < vector.length; i++) {
			if (i != 3) {
				vectorOut[i] = safeDivision(vector[i], length);
			} else {
				vectorOut[i] = vector[i];
			}
		}

		return vectorOut;
	}

	// reflect(I, N) = I - 2 * dot(N, I) * N
	public static int[] reflect(int[] incidentVector, int[] normalVector) {
		return vvSubtraction(incidentVector, vnMultiplication(2 * dot(normalVector, incidentVector), normalVector));
	}

	/**
	 * Adds the scalar to every component, w included; in all vn methods the scalar is the first
	 * argument.
	 */
	public static int[] vnAddition(int number, int[] vector) {
		int[] vectorOut = new int[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] + number;
		}

		return vectorOut;
	}

	/**
	 * Computes vector minus number, not number minus vector, even though the scalar comes first:
	 * vnSubtraction(1, {5, 3}) gives {4, 2}.
	 */
	public static int[] vnSubtraction(int number, int[] vector) {
		int[] vectorOut = new int[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] - number;
		}

		return vectorOut;
	}

	/**
	 * Scales every component, w included, by the scalar.
	 */
	public static int[] vnMultiplication(int number, int[] vector) {
		int[] vectorOut = new int[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] * number;
		}

		return vectorOut;
	}

	/**
	 * Divides each component by the scalar (vector / number) with truncating int division. A zero
	 * scalar throws ArithmeticException on the first component, while an empty vector returns an
	 * empty array without dividing.
	 */
	public static int[] vnDivision(int number, int[] vector) {
		int[] vectorOut = new int[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] / number;
		}

		return vectorOut;
	}

	/**
	 * Same operand order as vnDivision but through safeDivision, so a zero scalar gives an
	 * all-zero vector of the same length.
	 */
	public static int[] vnSafeDivision(int number, int[] vector) {
		int[] vectorOut = new int[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = safeDivision(vector[i], number);
		}

		return vectorOut;
	}

	/**
	 * The output always has vector0's length, and only indices present in both are added, so
	 * positions past vector1's end stay 0 rather than keeping vector0's value: {1, 2, 3} plus {10,
	 * 20} gives {11, 22, 0}. Extra entries of vector1 are dropped.
	 */
	public static int[] vvAddition(int[] vector0, int[] vector1) {
		int[] vectorOut = new int[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] + vector1[i];
		}

		return vectorOut;
	}

	/**
	 * Same length rule as vvAddition: {5, 5, 5} minus {1, 2} gives {4, 3, 0}.
	 */
	public static int[] vvSubtraction(int[] vector0, int[] vector1) {
		int[] vectorOut = new int[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] - vector1[i];
		}

		return vectorOut;
	}

	/**
	 * Component-wise product, not a dot or cross product; unmatched positions of vector0 come out
	 * 0.
	 */
	public static int[] vvMultiplication(int[] vector0, int[] vector1) {
		int[] vectorOut = new int[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] * vector1[i];
		}

		return vectorOut;
	}

	/**
	 * Component-wise truncating division. A zero in vector1 within the shared range throws
	 * ArithmeticException; zeros past that range are never read.
	 */
	public static int[] vvDivision(int[] vector0, int[] vector1) {
		int[] vectorOut = new int[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] / vector1[i];
		}

		return vectorOut;
	}

	/**
	 * Component-wise division through safeDivision, so {6, 4} over {3, 0} gives {2, 0}; unmatched
	 * positions of vector0 are also 0.
	 */
	public static int[] vvSafeDivision(int[] vector0, int[] vector1) {
		int[] vectorOut = new int[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = safeDivision(vector0[i], vector1[i]);
		}

		return vectorOut;
	}

	/**
	 * Multiplies the matrix by the vector taken as a column: row r of the result is the sum over c
	 * of matrix[r][c] * vector[c], one output per matrix row. The column count comes from
	 * matrix[0], so a matrix with no rows throws, and so does any later row shorter than row 0.
	 * Vector components past the column count are ignored.
	 */
	public static int[] vmMultiplication(int[] vector, int[][] matrix) {
		int[] vectorOut = new int[matrix.length];
		int[][] mulitplyMatrix = new int[matrix.length][matrix[0].length];

		for (int c = 0; c < matrix[0].length; c++) {
			for (int r = 0; r < matrix.length; r++) {
				// A missing vector component acts as 1, so the whole matrix column is added as it
				// is: row {1, 0, 0, 5} with the 3-component {2, 3, 4} gives 2 + 5 = 7.
				if (vector.length <= c) {
					mulitplyMatrix[r][c] = matrix[r][c];
				} else {
					mulitplyMatrix[r][c] = matrix[r][c] * vector[c];
				}
			}
		}

		// The second pass sums each row of the scaled copy into the output, whose entries start at
		// 0 from array creation.
		for (int c = 0; c < matrix[0].length; c++) {
			for (int r = 0; r < matrix.length; r++) {
				vectorOut[r] += mulitplyMatrix[r][c];
			}
		}

		mulitplyMatrix = null;

		return vectorOut;
	}

	/**
	 * Same shape rules as the int cross: null unless both lengths are 3 or 4, output sized to
	 * vector0, and w taken from vector0 when it has four components.
	 */
	public static float[] cross(float[] vector0, float[] vector1) {
		if (vector0.length != 3 && vector0.length != 4 || vector1.length != 3 && vector1.length != 4) {
			return null;
		}

		float[] vectorOut = new float[vector0.length];

		vectorOut[0] = vector0[1] * vector1[2] - vector0[2] * vector1[1];
		vectorOut[1] = vector0[2] * vector1[0] - vector0[0] * vector1[2];
		vectorOut[2] = vector0[0] * vector1[1] - vector0[1] * vector1[0];

		if (vectorOut.length == 4) {
			vectorOut[3] = vector0[3];
		}

		return vectorOut;
	}

	/**
	 * Same 2-to-4 length check and w pass-through as the int version, but with real division: {3,
	 * 4} becomes {0.6, 0.8}. A zero vector gives length 0, which safeDivision turns into an
	 * all-zero output.
	 */
	public static float[] normalize(float[] vector) {
		if (vector.length != 2 && vector.length != 3 && vector.length != 4) {
			return null;
		}

		float[] vectorOut = new float[vector.length];
		float rawLength = 0;
		float length = 0;

		// Does NOT include w from vector for length
		for (int i = 0; i < vector.length && i != 3; i++) {
			rawLength += vector[i] * vector[i];
		}

		length = (float) Math.sqrt(rawLength);

		// Does NOT include w from vector for normalization
		for (int i = 0; i < vector.length; i++) {
			if (i != 3) {
				vectorOut[i] = safeDivision(vector[i], length);
			} else {
				vectorOut[i] = vector[i];
			}
		}

		return vectorOut;
	}

	/**
	 * Same formula and length rules as the int reflect; the normal needs length 1 for a true
	 * mirror, and normalize can supply one.
	 */
	public static float[] reflect(float[] incidentVector, float[] normalVector) {
		return vvSubtraction(incidentVector, vnMultiplication(2.0f * dot(normalVector, incidentVector), normalVector));
	}

	public static float[] vnAddition(float number, float[] vector) {
		float[] vectorOut = new float[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] + number;
		}

		return vectorOut;
	}

	public static float[] vnSubtraction(float number, float[] vector) {
		float[] vectorOut = new float[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] - number;
		}

		return vectorOut;
	}

	public static float[] vnMultiplication(float number, float[] vector) {
		float[] vectorOut = new float[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] * number;
		}

		return vectorOut;
	}

	/**
	 * Unlike the int version, a zero scalar does not throw: components become infinities, or NaN
	 * where the component is also 0.
	 */
	public static float[] vnDivision(float number, float[] vector) {
		float[] vectorOut = new float[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] / number;
		}

		return vectorOut;
	}

	/**
	 * A zero scalar gives zeros here instead of the infinities and NaN that vnDivision produces.
	 */
	public static float[] vnSafeDivision(float number, float[] vector) {
		float[] vectorOut = new float[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = safeDivision(vector[i], number);
		}

		return vectorOut;
	}

	/**
	 * Same length rule as the int vv methods: the result is sized to vector0 and unmatched
	 * positions are 0.0f.
	 */
	public static float[] vvAddition(float[] vector0, float[] vector1) {
		float[] vectorOut = new float[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] + vector1[i];
		}

		return vectorOut;
	}

	public static float[] vvSubtraction(float[] vector0, float[] vector1) {
		float[] vectorOut = new float[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] - vector1[i];
		}

		return vectorOut;
	}

	public static float[] vvMultiplication(float[] vector0, float[] vector1) {
		float[] vectorOut = new float[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] * vector1[i];
		}

		return vectorOut;
	}

	/**
	 * Zeros in vector1 give infinities or NaN rather than an exception.
	 */
	public static float[] vvDivision(float[] vector0, float[] vector1) {
		float[] vectorOut = new float[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] / vector1[i];
		}

		return vectorOut;
	}

	public static float[] vvSafeDivision(float[] vector0, float[] vector1) {
		float[] vectorOut = new float[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = safeDivision(vector0[i], vector1[i]);
		}

		return vectorOut;
	}

	/**
	 * Same column-vector product as the int version; missing vector components count as 1, so a
	 * 3-component vector with a 4x4 matrix adds the matrix's last column.
	 */
	public static float[] vmMultiplication(float[] vector, float[][] matrix) {
		float[] vectorOut = new float[matrix.length];
		float[][] mulitplyMatrix = new float[matrix.length][matrix[0].length];

		for (int c = 0; c < matrix[0].length; c++) {
			for (int r = 0; r < matrix.length; r++) {
				if (vector.length <= c) {
					mulitplyMatrix[r][c] = matrix[r][c];
				} else {
					mulitplyMatrix[r][c] = matrix[r][c] * vector[c];
				}
			}
		}

		for (int c = 0; c < matrix[0].length; c++) {
			for (int r = 0; r < matrix.length; r++) {
				vectorOut[r] += mulitplyMatrix[r][c];
			}
		}

		mulitplyMatrix = null;

		return vectorOut;
	}

	/**
	 * Double counterpart of cross, with the same null rule and w copied from vector0.
	 */
	public static double[] cross(double[] vector0, double[] vector1) {
		if (vector0.length != 3 && vector0.length != 4 || vector1.length != 3 && vector1.length != 4) {
			return null;
		}

		double[] vectorOut = new double[vector0.length];

		vectorOut[0] = vector0[1] * vector1[2] - vector0[2] * vector1[1];
		vectorOut[1] = vector0[2] * vector1[0] - vector0[0] * vector1[2];
		vectorOut[2] = vector0[0] * vector1[1] - vector0[1] * vector1[0];

		if (vectorOut.length == 4) {
			vectorOut[3] = vector0[3];
		}

		return vectorOut;
	}

	/**
	 * Double counterpart of normalize; lengths other than 2, 3 or 4 give null and w is copied
	 * untouched.
	 */
	public static double[] normalize(double[] vector) {
		if (vector.length != 2 && vector.length != 3 && vector.length != 4) {
			return null;
		}

		double[] vectorOut = new double[vector.length];
		double rawLength = 0;
		double length = 0;

		// Does NOT include w from vector for length
		for (int i = 0; i < vector.length && i != 3; i++) {
			rawLength += vector[i] * vector[i];
		}

		length = Math.sqrt(rawLength);

		// Does NOT include w from vector for normalization
		for (int i = 0; i < vector.length; i++) {
			if (i != 3) {
				vectorOut[i] = safeDivision(vector[i], length);
			} else {
				vectorOut[i] = vector[i];
			}
		}

		return vectorOut;
	}

	/**
	 * Same formula as the other reflect overloads, with the result sized to the incident vector.
	 */
	public static double[] reflect(double[] incidentVector, double[] normalVector) {
		return vvSubtraction(incidentVector, vnMultiplication(2.0 * dot(normalVector, incidentVector), normalVector));
	}

	public static double[] vnAddition(double number, double[] vector) {
		double[] vectorOut = new double[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] + number;
		}

		return vectorOut;
	}

	public static double[] vnSubtraction(double number, double[] vector) {
		double[] vectorOut = new double[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] - number;
		}

		return vectorOut;
	}

	public static double[] vnMultiplication(double number, double[] vector) {
		double[] vectorOut = new double[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] * number;
		}

		return vectorOut;
	}

	/**
	 * Division by a zero scalar follows IEEE 754 rules and gives infinities or NaN; vnSafeDivision
	 * gives zeros instead.
	 */
	public static double[] vnDivision(double number, double[] vector) {
		double[] vectorOut = new double[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = vector[i] / number;
		}

		return vectorOut;
	}

	public static double[] vnSafeDivision(double number, double[] vector) {
		double[] vectorOut = new double[vector.length];

		for (int i = 0; i < vectorOut.length; i++) {
			vectorOut[i] = safeDivision(vector[i], number);
		}

		return vectorOut;
	}

	public static double[] vvAddition(double[] vector0, double[] vector1) {
		double[] vectorOut = new double[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] + vector1[i];
		}

		return vectorOut;
	}

	public static double[] vvSubtraction(double[] vector0, double[] vector1) {
		double[] vectorOut = new double[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] - vector1[i];
		}

		return vectorOut;
	}

	public static double[] vvMultiplication(double[] vector0, double[] vector1) {
		double[] vectorOut = new double[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] * vector1[i];
		}

		return vectorOut;
	}

	public static double[] vvDivision(double[] vector0, double[] vector1) {
		double[] vectorOut = new double[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = vector0[i] / vector1[i];
		}

		return vectorOut;
	}

	/**
	 * Zero divisors inside the shared range give 0; positions past vector1's end also stay 0.
	 */
	public static double[] vvSafeDivision(double[] vector0, double[] vector1) {
		double[] vectorOut = new double[vector0.length];

		for (int i = 0; i < vector0.length && i < vector1.length; i++) {
			vectorOut[i] = safeDivision(vector0[i], vector1[i]);
		}

		return vectorOut;
	}

	/**
	 * Double counterpart of the column-vector product; an empty matrix throws on matrix[0].
	 */
	public static double[] vmMultiplication(double[] vector, double[][] matrix) {
		double[] vectorOut = new double[matrix.length];
		double[][] mulitplyMatrix = new double[matrix.length][matrix[0].length];

		for (int c = 0; c < matrix[0].length; c++) {
			for (int r = 0; r < matrix.length; r++) {
				if (vector.length <= c) {
					mulitplyMatrix[r][c] = matrix[r][c];
				} else {
					mulitplyMatrix[r][c] = matrix[r][c] * vector[c];
				}
			}
		}

		for (int c = 0; c < matrix[0].length; c++) {
			for (int r = 0; r < matrix.length; r++) {
				vectorOut[r] += mulitplyMatrix[r][c];
			}
		}

		mulitplyMatrix = null;

		return vectorOut;
	}

	/**
	 * Adds two matrices cell by cell; this is not a matrix product. The result is as wide as the
	 * wider of the two first rows and as tall as the taller matrix; a cell present in only one
	 * input takes that input's value, and a cell in neither is 0. Example: {{1, 2}} plus {{3},
	 * {4}} gives {{4, 2}, {4, 0}}.
	 */
	public static int[][] mmAddition(int[][] matrix0, int[][] matrix1) {
		int x = 1, y = 1;

		// Width is read from row 0 of each input only, so an input with no rows throws here. One
		// of the two branches always runs, so the starting values of 1 never survive.
		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		int[][] outputMatrix = new int[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				// Each read is checked against that row's own length, so a short or missing row
				// contributes nothing instead of throwing.
				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] += matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Cell-by-cell difference over the union of both shapes; a cell present only in matrix1 comes
	 * out negated, so {{5}} minus {{1, 2}} gives {{4, -2}}.
	 */
	public static int[][] mmSubtraction(int[][] matrix0, int[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		int[][] outputMatrix = new int[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] -= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Element-wise (Hadamard) product over the union of shapes, not the row-by-column matrix
	 * product. A cell present in only one input keeps that input's value, as if the other held 1:
	 * {{2, 3}} times {{4}} gives {{8, 3}}.
	 */
	public static int[][] mmMultiplication(int[][] matrix0, int[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		int[][] outputMatrix = new int[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				// Starting at 1 rather than 0 is what makes a missing cell a neutral factor; cells
				// covered by neither input stay 1, so {{2, 3}} times {{4}, {5}} gives {{8, 3}, {5,
				// 1}}.
				outputMatrix[yl][xl] = 1;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] *= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Cell-by-cell truncating division over the union of shapes. A cell only in matrix0 is copied,
	 * a cell only in matrix1 gives 0 / value = 0, and a zero divisor in any cell matrix1 covers
	 * throws ArithmeticException.
	 */
	public static int[][] mmDivision(int[][] matrix0, int[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		int[][] outputMatrix = new int[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] /= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Like mmDivision, but a zero divisor yields 0 instead of throwing: {{6, 5}} over {{3, 0}}
	 * gives {{2, 0}}.
	 */
	public static int[][] mmSafeDivision(int[][] matrix0, int[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		int[][] outputMatrix = new int[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					if (matrix1[yl][xl] != 0) {
						outputMatrix[yl][xl] = outputMatrix[yl][xl] / matrix1[yl][xl];
					} else {
						outputMatrix[yl][xl] = 0;
					}
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Turns the matrix a quarter turn, clockwise or counter-clockwise, into a new matrix of the
	 * input's shape. The input must be square, or indexing runs past an array bound.
	 */
	public static int[][] mSquareRotate(boolean clockWise, int[][] matrix) {
		// The output is sized from the input; for an n-by-n matrix the clockwise branch sends row
		// y to column n - 1 - y, so {{1, 2}, {3, 4}} becomes {{3, 1}, {4, 2}}.
		int[][] outputMatrix = new int[matrix.length][matrix[0].length];

		if (clockWise) {
			for (int y = 0; y < outputMatrix.length; y++) {
				for (int x = 0; x < outputMatrix[y].length; x++) {
					outputMatrix[x][outputMatrix.length - 1 - y] = matrix[y][x];
				}
			}
		} else {
			// The counter-clockwise branch reads through the mapping instead of writing through
			// it, pulling each cell from input column n - 1 - y: {{1, 2}, {3, 4}} becomes {{2, 4},
			// {1, 3}}.
			for (int y = 0; y < outputMatrix.length; y++) {
				for (int x = 0; x < outputMatrix[y].length; x++) {
					outputMatrix[y][x] = matrix[x][outputMatrix.length - 1 - y];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Float counterpart of mmAddition: union of both shapes, and cells covered by neither input
	 * stay 0.
	 */
	public static float[][] mmAddition(float[][] matrix0, float[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		float[][] outputMatrix = new float[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] += matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Float counterpart of mmSubtraction; cells present only in matrix1 come out negated.
	 */
	public static float[][] mmSubtraction(float[][] matrix0, float[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		float[][] outputMatrix = new float[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] -= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Float element-wise product; a cell present in only one input keeps its value, and a cell in
	 * neither is 1.
	 */
	public static float[][] mmMultiplication(float[][] matrix0, float[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		float[][] outputMatrix = new float[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 1;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] *= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * No exception is thrown here: zero divisors give infinities, and a matrix1-only cell holding
	 * 0 gives 0 / 0 = NaN.
	 */
	public static float[][] mmDivision(float[][] matrix0, float[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		float[][] outputMatrix = new float[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] /= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * The != 0 test also catches -0.0f, so both signed zeros give 0 instead of an infinity or NaN.
	 */
	public static float[][] mmSafeDivision(float[][] matrix0, float[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		float[][] outputMatrix = new float[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					if (matrix1[yl][xl] != 0) {
						outputMatrix[yl][xl] = outputMatrix[yl][xl] / matrix1[yl][xl];
					} else {
						outputMatrix[yl][xl] = 0;
					}
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Same quarter turn as the int mSquareRotate, and it likewise needs a square matrix; true
	 * turns clockwise.
	 */
	public static float[][] mSquareRotate(boolean clockWise, float[][] matrix) {
		float[][] outputMatrix = new float[matrix.length][matrix[0].length];

		if (clockWise) {
			for (int y = 0; y < outputMatrix.length; y++) {
				for (int x = 0; x < outputMatrix[y].length; x++) {
					outputMatrix[x][outputMatrix.length - 1 - y] = matrix[y][x];
				}
			}
		} else {
			for (int y = 0; y < outputMatrix.length; y++) {
				for (int x = 0; x < outputMatrix[y].length; x++) {
					outputMatrix[y][x] = matrix[x][outputMatrix.length - 1 - y];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Double counterpart of mmAddition over the union of both shapes.
	 */
	public static double[][] mmAddition(double[][] matrix0, double[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		double[][] outputMatrix = new double[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] += matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Double counterpart of mmSubtraction; cells present only in matrix1 come out negated.
	 */
	public static double[][] mmSubtraction(double[][] matrix0, double[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		double[][] outputMatrix = new double[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] -= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Double element-wise product, with the same neutral 1 for missing cells as the int version.
	 */
	public static double[][] mmMultiplication(double[][] matrix0, double[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		double[][] outputMatrix = new double[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 1;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] *= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * IEEE 754 division: zero divisors give infinities, or NaN where the dividend is also 0,
	 * rather than an exception.
	 */
	public static double[][] mmDivision(double[][] matrix0, double[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		double[][] outputMatrix = new double[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					outputMatrix[yl][xl] /= matrix1[yl][xl];
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * The != 0 test also catches -0.0, so signed zeros give 0 as well.
	 */
	public static double[][] mmSafeDivision(double[][] matrix0, double[][] matrix1) {
		int x = 1, y = 1;

		if (matrix0[0].length >= matrix1[0].length) {
			x = matrix0[0].length;
		} else if (matrix0[0].length < matrix1[0].length) {
			x = matrix1[0].length;
		}

		if (matrix0.length >= matrix1.length) {
			y = matrix0.length;
		} else if (matrix0.length < matrix1.length) {
			y = matrix1.length;
		}

		double[][] outputMatrix = new double[y][x];

		for (int xl = 0; xl < x; xl++) {
			for (int yl = 0; yl < y; yl++) {
				outputMatrix[yl][xl] = 0;

				if (yl < matrix0.length && xl < matrix0[yl].length) {
					outputMatrix[yl][xl] = matrix0[yl][xl];
				}

				if (yl < matrix1.length && xl < matrix1[yl].length) {
					if (matrix1[yl][xl] != 0) {
						outputMatrix[yl][xl] = outputMatrix[yl][xl] / matrix1[yl][xl];
					} else {
						outputMatrix[yl][xl] = 0;
					}
				}
			}
		}

		return outputMatrix;
	}

	/**
	 * Double counterpart of mSquareRotate: square input only, clockwise when the flag is true.
	 */
	public static double[][] mSquareRotate(boolean clockWise, double[][] matrix) {
		double[][] outputMatrix = new double[matrix.length][matrix[0].length];

		if (clockWise) {
			for (int y = 0; y < outputMatrix.length; y++) {
				for (int x = 0; x < outputMatrix[y].length; x++) {
					outputMatrix[x][outputMatrix.length - 1 - y] = matrix[y][x];
				}
			}
		} else {
			for (int y = 0; y < outputMatrix.length; y++) {
				for (int x = 0; x < outputMatrix[y].length; x++) {
					outputMatrix[y][x] = matrix[x][outputMatrix.length - 1 - y];
				}
			}
		}

		return outputMatrix;
	}
}
