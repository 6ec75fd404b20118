package org.evvatix.renderEngine.core.gl;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.util.glu.GLU;
import org.evvatix.engine.core.Computer;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.renderable.PointerInf;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * OpenGL specific utility class.
 */
public class OpenGLWorker {
	//[Pointers]
	public static final PointerInf
	ONE_DIMENSIONAL_INT_POINTER = new PointerInf(GL11.GL_INT, 1, 0, 0), TWO_DIMENSIONAL_INT_POINTER = new PointerInf(GL11.GL_INT, 2, 0, 0), THREE_DIMENSIONAL_INT_POINTER = new PointerInf(GL11.GL_INT, 3, 0, 0), FOUR_DIMENSIONAL_INT_POINTER = new PointerInf(GL11.GL_INT, 4, 0, 0),
	ONE_DIMENSIONAL_FLOAT_POINTER = new PointerInf(GL11.GL_FLOAT, 1, 0, 0), TWO_DIMENSIONAL_FLOAT_POINTER = new PointerInf(GL11.GL_FLOAT, 2, 0, 0), THREE_DIMENSIONAL_FLOAT_POINTER = new PointerInf(GL11.GL_FLOAT, 3, 0, 0), FOUR_DIMENSIONAL_FLOAT_POINTER = new PointerInf(GL11.GL_FLOAT, 4, 0, 0);
	//[/Pointers]

	/**
	 * Stores all generated matrices.
	 */
	private static FloatBuffer[] matrices = new FloatBuffer[2];

	/**
	 * Creates a depth texture map
	 *
	 * @param size : the side length of the texture
	 *
	 * @return The id of the shadow map texture
	 */
	public static int createShadowMapTexture(int size) {
		// Generates and configures a depth texture for shadow maps. A current GL context is
		// required. Returns the texture id with the 2D binding reset to 0.
		int id = GL11.glGenTextures();
		// One byte per texel, to match GL_UNSIGNED_BYTE depth data. For example, size 1024 gives
		// 1,048,576 bytes. size * size overflows int for sizes above 46340.
		ByteBuffer buffer = ByteBuffer.allocateDirect((size * size)).order(ByteOrder.nativeOrder());
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_DEPTH_COMPONENT, size, size, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_UNSIGNED_BYTE, buffer);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
		// With this compare mode, sampling returns the depth-comparison result instead of the
		// stored depth.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, GL14.GL_COMPARE_R_TO_TEXTURE);
		GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
		// Unbinding keeps later texture-parameter calls from changing this texture.
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		buffer = null;
		return id;
	}

	/**
	 * Sends given data to video-ram
	 *
	 * @param mode : draw-mode
	 * @param data : data to send
	 *
	 * @return id
	 */
	public static int sendDataToGpu(int mode, FloatBuffer data) {
		// An id is generated even for null data. In that case no storage is allocated, and the
		// buffer can be filled later through sendNewDataToGpu.
		int i = GL15.glGenBuffers();
		if (data != null) {
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, i);
			GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data, mode);
			// Unbinding keeps later client-array pointer calls from reading out of this buffer.
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
		}
		return i;
	}

	/**
	 * Adds given matrix to matrices
	 *
	 * @param matrix : matrix to add
	 *
	 * @return matrix's id
	 */
	public static int addMatrix(FloatBuffer matrix) {
		// Ids are array indices, and the array grows by one copy per call. Slots 0 and 1 exist
		// from the start (null until setMatrix), so the first id returned here is 2.
		FloatBuffer[] matrices = new FloatBuffer[OpenGLWorker.matrices.length + 1];
		System.arraycopy(OpenGLWorker.matrices, 0, matrices, 0, OpenGLWorker.matrices.length);
		matrices[matrices.length - 1] = matrix;
		OpenGLWorker.matrices = matrices;
		matrices = null;
		return OpenGLWorker.matrices.length - 1;
	}

	/**
	 * Gives matrix with given matrix-id
	 *
	 * @param matrixId : matrix id
	 *
	 * @return matrix
	 */
	public static FloatBuffer getMatrix(int matrixId) {
		// There is no range check; an unknown id throws ArrayIndexOutOfBoundsException. Slots 0
		// and 1 may still hold null.
		return matrices[matrixId];
	}

	/**
	 * Calculate a matrix representation of a perspective.
	 *
	 * @param aspectRatio : the aspect ratio
	 * @param viewingAngle : the viewing angle
	 * @param nearPlane : the near plane
	 * @param farPlane : the far plane
	 * @param matrix : buffer to write into, a new one is created if null
	 *
	 * @return projection matrix.
	 */
	public static FloatBuffer calculateProjectionMatrix(float aspectRatio, float viewingAngle, float nearPlane, float farPlane, FloatBuffer matrix) {
		// This replaces the GL projection matrix and leaves GL_PROJECTION as the matrix mode.
		// viewingAngle is passed to gluPerspective as the vertical field of view in degrees; note
		// that the argument order differs from this method's parameters.
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GLU.gluPerspective(viewingAngle, aspectRatio, nearPlane, farPlane);
		// A supplied buffer needs room for 16 floats from its current position.
		matrix = matrix != null ? matrix : BufferUtils.createFloatBuffer(16);
		GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, matrix);
		return matrix;
	}

	/**
	 * Reads the current modelview matrix.
	 *
	 * @param matrix : buffer to write into, a new one is created if null
	 *
	 * @return view matrix
	 */
	public static FloatBuffer calculateViewMatrix(FloatBuffer matrix) {
		// Reads whatever modelview matrix is current; the matrix mode is not changed.
		matrix = matrix != null ? matrix : BufferUtils.createFloatBuffer(16);
		GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, matrix);
		return matrix;
	}

	/**
	 * Converts given matrix to a array of floatbuffers.
	 *
	 * @param matrix : matrix to convert
	 *
	 * @return floatbuffer-array
	 */
	public static FloatBuffer[] convertToFloatBuffer(float[][] matrix) {
		// Number of full chunks of 1,000,000 rows, rounded down. For example, 2,500,000 rows gives
		// 2 full buffers, and the extra slot holds the last 500,000 rows.
		int bufferAm = matrix.length / 1000000;
		FloatBuffer[] fb = new FloatBuffer[bufferAm + 1];
		for (int i = 0; i <= bufferAm; ++i) {
			if (i == bufferAm) {
				fb[i] = BufferUtils.createFloatBuffer(matrix.length % 1000000 * 3);
				for (int j = 0; j < matrix.length % 1000000; ++j) {
					fb[i].put(matrix[i * 1000000 + j][0]);
					fb[i].put(matrix[i * 1000000 + j][1]);
					fb[i].put(matrix[i * 1000000 + j][2]);
				}
			} else {
				fb[i] = BufferUtils.createFloatBuffer(3000000);
				for (int j = 0; j < 1000000; ++j) {
					fb[i].put(matrix[i * 1000000 + j][0]);
					fb[i].put(matrix[i * 1000000 + j][1]);
					fb[i].put(matrix[i * 1000000 + j][2]);
				}
			}
		}
		return fb;
	}

	/**
	 * Sets the lwjgl native library path according to the os
	 *
	 * @param libPath : the path to the lwjgl native folder
	 */
	public static void loadLibrary(String libPath) {
		// The native path has to be set before LWJGL loads its natives, so call this before
		// creating the display. If no branch matches, the property is left untouched.
		if (Computer.isOs("win")) {
			System.setProperty("org.lwjgl.librarypath", new File(libPath + "/windows").getAbsolutePath());
		} else if (Computer.isOs("mac")) {
			System.setProperty("org.lwjgl.librarypath", new File(libPath + "/macosx").getAbsolutePath());
		} else if (Computer.isOs("nix") || Computer.isOs("nux") || Computer.isOs("aux")) {
			System.setProperty("org.lwjgl.librarypath", new File(libPath + "/linux").getAbsolutePath());
		} else if (Computer.isOs("sunos")) {
			System.setProperty("org.lwjgl.librarypath", new File(libPath + "/solaris").getAbsolutePath());
		}
	}

	/**
	 * Loads matrices
	 *
	 * @param projectionMatrix : projection-matrix to load
	 * @param viewMatrix : view-matrix to load
	 */
	public static void loadMatrices(int projectionMatrix, int viewMatrix) {
		// Both ids index the matrices array. The method ends in GL_MODELVIEW so later transforms
		// apply to the view matrix.
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glLoadMatrix(OpenGLWorker.getMatrix(projectionMatrix));
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadMatrix(OpenGLWorker.getMatrix(viewMatrix));
	}

	/**
	 * Clears the display
	 */
	public static void clearDisplay() {
		// The stencil buffer is not cleared.
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * Creates the display
	 *
	 * @param resX : absolute resolution x
	 * @param resY : absolute resolution y
	 * @param cursorXSize : cursor's x size
	 * @param cursorYSize : cursor's y size
	 * @param cursorXOffset : cursor's x offset
	 * @param cursorYOffset : cursor's y offset
	 * @param title : display title
	 * @param fullscreen : true for fullscreen
	 * @param vSync : true for using vertical synchronisation
	 * @param icons : display icon(s), may be null
	 * @param cursor : cursor image data, may be null
	 */
	public static void createDisplay(int resX, int resY, int cursorXSize, int cursorYSize, int cursorXOffset, int cursorYOffset, String title, boolean fullscreen, boolean vSync, ByteBuffer[] icons, IntBuffer cursor) {
		//Searching-it-out!
		DisplayMode chosenMode = null;
		try {
			// The first mode with an exact width and height match wins; bit depth and refresh rate
			// are ignored. A lookup exception is only printed, and the null check below handles
			// it.
			DisplayMode[] modes = Display.getAvailableDisplayModes();
			for (int i = 0; i < modes.length; ++i) {
				if (modes[i].getWidth() == resX && modes[i].getHeight() == resY) {
					chosenMode = modes[i];
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a matching mode the process exits with status 1.
		if (chosenMode == null) {
			Sys.alert("Error", "Unable to find appropriate display mode.");
			System.exit(1);
		}
		//Setting up the display
		try {
			// Mode, fullscreen, vsync, icon and title are set before create(). Failures are
			// printed and swallowed, so the display may be left uncreated.
			Display.setDisplayMode(chosenMode);
			Display.setFullscreen(fullscreen);
			Display.setVSyncEnabled(vSync);
			if (icons != null) {
				Display.setIcon(icons);
			}
			Display.setTitle(title);
			Display.create();
			// The cursor is set only after create(), since the native cursor needs the created
			// display. It is a single image with no frame delays.
			if (cursor != null) {
				Mouse.setNativeCursor(new Cursor(cursorXSize, cursorYSize, cursorXOffset, cursorYOffset, 1, cursor, null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates display's size
	 *
	 * @param resX : absolute resolution x
	 * @param resY : absolute resolution y
	 */
	public static void updateDisplaySize(int resX, int resY) {
		//Searching-it-out!
		DisplayMode chosenMode = null;
		try {
			DisplayMode[] modes = Display.getAvailableDisplayModes();
			for (int i = 0; i < modes.length; ++i) {
				if (modes[i].getWidth() == resX && modes[i].getHeight() == resY) {
					chosenMode = modes[i];
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing size falls back to 800x600 by recursion, once: without that mode too the
		// display mode stays as it was.
		if (chosenMode == null) {
			Sys.alert("Error", "Unable to find appropriate display mode.");
			if (resX != 800 || resY != 600) {
				updateDisplaySize(800, 600);
			}
			return;
		}
		//Setting up new display mode
		try {
			Display.setDisplayMode(chosenMode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates display's settings
	 *
	 * @param fullscreen : true for fullscreen
	 * @param vSync : true for using vertical synchronisation
	 */
	public static void updateDisplaySettings(boolean fullscreen, boolean vSync) {
		// Failures are printed and swallowed; earlier settings stay in effect.
		try {
			Display.setFullscreen(fullscreen);
			Display.setVSyncEnabled(vSync);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets display's graphics.
	 *
	 * @param cursorXSize : cursor's x size
	 * @param cursorYSize : cursor's y size
	 * @param cursorXOffset : cursor's x offset
	 * @param cursorYOffset : cursor's y offset
	 * @param title : display title
	 * @param icons : display icon(s)
	 * @param cursor : cursor image data
	 */
	public static void setDisplayGraphics(int cursorXSize, int cursorYSize, int cursorXOffset, int cursorYOffset, String title, ByteBuffer[] icons, IntBuffer cursor) {
		// Unlike createDisplay, icons and cursor are not null-checked here.
		try {
			Display.setIcon(icons);
			Display.setTitle(title);
			Mouse.setNativeCursor(new Cursor(cursorXSize, cursorYSize, cursorXOffset, cursorYOffset, 1, cursor, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializes 3d-OpenGL
	 */
	public static void init3d() {
		// LEQUAL lets fragments at equal depth pass, so geometry drawn again at the same depth in
		// a later pass is not rejected.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glDepthFunc(GL11.GL_LEQUAL);
		GL11.glHint(GL11.GL_PERSPECTIVE_CORRECTION_HINT, GL11.GL_NICEST);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Re-initializes 3d-OpenGL if there have been changed
	 */
	public static void reInit3d() {
		// Relies on slot 0 holding the projection matrix and slot 1 the view matrix, both set
		// through setMatrix. This restores depth testing after init2d turned it off.
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glLoadMatrix(OpenGLWorker.getMatrix(0));
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadMatrix(OpenGLWorker.getMatrix(1));
	}

	/**
	 * Initializes 2d-OpenGL
	 */
	public static void init2d(int dX, int dY) {
		// Maps screen pixels with the origin at the top-left and y pointing down. For example,
		// with dX 800 and dY 600, (0,0) is the top-left and (800,600) the bottom-right. The depth
		// range only admits z near 0. The method ends in GL_MODELVIEW without loading identity.
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0.0D, dX, dY, 0.0D, 0.0001D, -0.0001D);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}

	/**
	 * Sends new data to video-ram
	 *
	 * @param id : id of target
	 * @param mode : draw-mode
	 * @param data : data to send
	 */
	public static void sendNewDataToGpu(int id, int mode, FloatBuffer data) {
		// glBufferData reallocates the store, so the new data may differ in size from the old.
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, id);
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, data, mode);
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Overrides given matrix with given matrix.
	 *
	 * @param matrixId : matrix to override
	 * @param matrix : matrix overrides with this
	 */
	public static void setMatrix(int matrixId, FloatBuffer matrix) {
		// Stores the reference, so later writes to that buffer change the stored matrix. The id
		// must already exist.
		matrices[matrixId] = matrix;
	}

	/**
	 * This copies the window-buffer-pixels into the texture.
	 *
	 * @param textureId : target texture, the texture you want to copy into.
	 * @param sizeX : size on x coordinate
	 * @param sizeY : size on y coordinate
	 */
	public static void matrixViewCopy(int textureId, int sizeX, int sizeY) {
		// Copies from the lower-left corner of the read buffer into texel offset (0,0). The
		// texture must already have storage of at least sizeX by sizeY.
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, sizeX, sizeY);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	/**
	 * Renders texture via 2D-rendering
	 *
	 * @param texture : texture to use
	 * @param x : position x
	 * @param y : position y
	 * @param xSize : display-size x
	 * @param ySize : display-size y
	 */
	public static void render2d(Texture texture, int x, int y, int xSize, int ySize) {
		// Texturing is left enabled afterwards, unlike the float overloads.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0.0F, 0.0F);
		GL11.glVertex2i(x, y);
		GL11.glTexCoord2f(1.0F, 0.0F);
		GL11.glVertex2i(x + xSize, y);
		GL11.glTexCoord2f(1.0F, 1.0F);
		GL11.glVertex2i(x + xSize, y + ySize);
		GL11.glTexCoord2f(0.0F, 1.0F);
		GL11.glVertex2i(x, y + ySize);
		GL11.glEnd();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	/**
	 * Renders texture via 2D-rendering
	 *
	 * @param glMode : rendering-mode
	 * @param texture : texture to use
	 * @param vertices : positions
	 * @param textureCoordinates : texture-coordinates
	 */
	public static void render2d(int glMode, Texture texture, int[] vertices, float[] textureCoordinates) {
		// vertices and textureCoordinates are parallel x,y pairs. textureCoordinates must be at
		// least as long as vertices, and an odd length throws ArrayIndexOutOfBoundsException.
		// Texturing is left enabled.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
		GL11.glBegin(glMode);
		for (int i = 0; i < vertices.length; i += 2) {
			GL11.glTexCoord2f(textureCoordinates[i], textureCoordinates[i + 1]);
			GL11.glVertex2i(vertices[i], vertices[i + 1]);
		}
		GL11.glEnd();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	/**
	 * Renders texture via 2D-rendering
	 *
	 * @param glMode : rendering-mode
	 * @param texture : texture to use
	 * @param vertices : positions
	 * @param textureCoordinates : texture-coordinates
	 */
	public static void render2d(int glMode, Texture texture, float[] vertices, float[] textureCoordinates) {
		// Same layout as the int overload, but texturing is disabled at the end.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
		GL11.glBegin(glMode);
		for (int i = 0; i < vertices.length; i += 2) {
			GL11.glTexCoord2f(textureCoordinates[i], textureCoordinates[i + 1]);
			GL11.glVertex2f(vertices[i], vertices[i + 1]);
		}
		GL11.glEnd();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	/**
	 * Renders texture via 3D-rendering
	 *
	 * @param glMode : rendering-mode
	 * @param texture : texture to use
	 * @param vertices : positions
	 * @param textureCoordinates : texture-coordinates
	 */
	public static void render3d(int glMode, Texture texture, float[] vertices, float[] textureCoordinates) {
		// Three values per vertex and per texture coordinate, so lengths must be multiples of 3.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
		GL11.glBegin(glMode);
		for (int i = 0; i < vertices.length; i += 3) {
			GL11.glTexCoord3f(textureCoordinates[i], textureCoordinates[i + 1], textureCoordinates[i + 2]);
			GL11.glVertex3f(vertices[i], vertices[i + 1], vertices[i + 2]);
		}
		GL11.glEnd();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}

	/**
	 * Renders vbo-object with textures
	 *
	 * @param glMode : rendering-mode
	 * @param verticesStart : where to start drawing
	 * @param vertexAm : vertex-amount
	 * @param vertices : vertices to draw
	 * @param normals : normals to draw
	 * @param textures : textures to draw
	 * @param textureCoordinates : texture-coordinates
	 */
	public static void renderVboWithTexture(int glMode, int verticesStart, int vertexAm, GLBuffer vertices, GLBuffer normals, Texture[] textures, GLBuffer[] textureCoordinates) {
		// Texture i goes on unit i with coordinate buffer i, so textureCoordinates needs at least
		// textures.length entries. Texture-coordinate arrays stay enabled after drawing, and units
		// above 0 are turned off again. Null textures draw untextured.
		if (textures == null) {
			textures = new Texture[0];
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		} else {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
		}
		for (int i = 0; i < textures.length; ++i) {
			GL13.glActiveTexture(GL13.GL_TEXTURE0 + i);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures[i].getTextureId());
			//Texture-Coordinates
			GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + i);
			GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, textureCoordinates[i].getId());
			GL11.glTexCoordPointer(textureCoordinates[i].getPointerInf().getSize(), textureCoordinates[i].getPointerInf().getType(), textureCoordinates[i].getPointerInf().getStride(), textureCoordinates[i].getPointerInf().getOffset());
		}
		//Vertex
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertices.getId());
		GL11.glVertexPointer(vertices.getPointerInf().getSize(), vertices.getPointerInf().getType(), vertices.getPointerInf().getStride(), vertices.getPointerInf().getOffset());
		//Normals
		if (normals != null) {
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, normals.getId());
			GL11.glNormalPointer(normals.getPointerInf().getType(), normals.getPointerInf().getStride(), normals.getPointerInf().getOffset());
			GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
		}
		//Rendering
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glDrawArrays(glMode, verticesStart, vertexAm);
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		if (normals != null) {
			GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		}
		for (int i = textures.length - 1; i > 0; --i) {
			GL13.glActiveTexture(GL13.GL_TEXTURE0 + i);
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
	}

	/**
	 * Renders vbo-object with textures. Uses each vertex for each texture
	 *
	 * @param glMode : rendering-mode
	 * @param verticesStart : where to start drawing
	 * @param vertexAm : vertex-amount
	 * @param vertices : vertices to draw
	 * @param normals : normals to draw
	 * @param textures : textures to draw
	 * @param textureCoordinates : texture-coordinates
	 */
	public static void renderVboWithAllTextures(int glMode, int verticesStart, int vertexAm, GLBuffer vertices, GLBuffer normals, Texture[] textures, GLBuffer[] textureCoordinates) {
		// Draws the same vertex range once per texture. Each pass unbinds its unit afterwards, and
		// unit 0 is left active.
		for (int i = 0; i < textures.length; ++i) {
			GL13.glActiveTexture(GL13.GL_TEXTURE0 + i);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures[i].getTextureId());
			//Texture-Coordinates
			GL13.glClientActiveTexture(GL13.GL_TEXTURE0 + i);
			GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, textureCoordinates[i].getId());
			GL11.glTexCoordPointer(textureCoordinates[i].getPointerInf().getSize(), textureCoordinates[i].getPointerInf().getType(), textureCoordinates[i].getPointerInf().getStride(), textureCoordinates[i].getPointerInf().getOffset());
			//Vertex
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertices.getId());
			GL11.glVertexPointer(vertices.getPointerInf().getSize(), vertices.getPointerInf().getType(), vertices.getPointerInf().getStride(), vertices.getPointerInf().getOffset());
			//Normals
			if (normals != null) {
				GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, normals.getId());
				GL11.glNormalPointer(normals.getPointerInf().getType(), normals.getPointerInf().getStride(), normals.getPointerInf().getOffset());
				GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
			}
			//Rendering
			GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
			GL11.glDrawArrays(glMode, verticesStart, vertexAm);
			GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			if (normals != null) {
				GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
			}
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		}
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
		GL13.glClientActiveTexture(GL13.GL_TEXTURE0);
	}
}
