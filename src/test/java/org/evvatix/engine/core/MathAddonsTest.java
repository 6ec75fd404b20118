package org.evvatix.engine.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathAddonsTest {

	@Test
	public void vectorOperations() {
		// length ignores w; cross keeps vector0's w; a zero vector normalizes to zeros
		assertEquals(5, MathAddons.length(new int[] { 3, 4, 0, 9 }));
		assertArrayEquals(new float[] { 0, 0, 1, 7 }, MathAddons.cross(new float[] { 1, 0, 0, 7 }, new float[] { 0, 1, 0, 9 }), 0);
		assertArrayEquals(new double[] { 0, 0, 0 }, MathAddons.normalize(new double[] { 0, 0, 0 }), 0);
		assertArrayEquals(new float[] { 0.6F, 0.8F, 0, 2 }, MathAddons.normalize(new float[] { 3, 4, 0, 2 }), 1e-6F);
		assertArrayEquals(new int[] { 1, 1 }, MathAddons.reflect(new int[] { 1, -1 }, new int[] { 0, 1 }));
		// a shorter second vector leaves the rest 0; vn operations take vector minus number
		assertArrayEquals(new int[] { 2, 0, 0 }, MathAddons.vvAddition(new int[] { 1, 2, 3 }, new int[] { 1 }));
		assertArrayEquals(new int[] { 2, 3 }, MathAddons.vnSubtraction(5, new int[] { 7, 8 }));
		assertArrayEquals(new int[] { 2, 0 }, MathAddons.vvSafeDivision(new int[] { 4, 5 }, new int[] { 2, 0 }));
	}

	@Test
	public void matrixOperations() {
		// 2x3 and 3x2 give 3x3, a cell in one input only keeps its value
		int[][] sum = MathAddons.mmAddition(new int[][] { { 1, 1, 1 }, { 1, 1, 1 } }, new int[][] { { 2, 2 }, { 2, 2 }, { 2, 2 } });
		assertArrayEquals(new int[][] { { 3, 3, 1 }, { 3, 3, 1 }, { 2, 2, 0 } }, sum);
		assertArrayEquals(new float[][] { { 2, 0 } }, MathAddons.mmSafeDivision(new float[][] { { 4, 5 } }, new float[][] { { 2, 0 } }));
		// one entry per row; a column past the vector's length counts its component as 1
		assertArrayEquals(new int[] { 5, 11, 17 }, MathAddons.vmMultiplication(new int[] { 1, 2 }, new int[][] { { 1, 2 }, { 3, 4 }, { 5, 6 } }));
		double[][] translation = { { 1, 0, 0, 5 }, { 0, 1, 0, 6 }, { 0, 0, 1, 7 }, { 0, 0, 0, 1 } };
		assertArrayEquals(new double[] { 6, 8, 10, 1 }, MathAddons.vmMultiplication(new double[] { 1, 2, 3 }, translation), 0);
		// a quarter turn each way
		assertArrayEquals(new int[][] { { 3, 1 }, { 4, 2 } }, MathAddons.mSquareRotate(true, new int[][] { { 1, 2 }, { 3, 4 } }));
		assertArrayEquals(new float[][] { { 3, 6, 9 }, { 2, 5, 8 }, { 1, 4, 7 } }, MathAddons.mSquareRotate(false, new float[][] { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 } }));
	}

	@Test
	public void safeDivisionByZeroGivesZero() {
		assertEquals(0, MathAddons.safeDivision(7, 0));
		assertEquals(0, MathAddons.safeDivision(7F, -0F), 0);
		assertEquals(-3, MathAddons.safeDivision(-7, 2));
	}
}
