package org.evvatix.renderEngine.core.model;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.Shader;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.renderable.PointerInf;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * A GL model made of a vertex buffer, optional tangent, bitangent and normal buffers, and any number
 * of textures and texture coordinate buffers. To render the model with this class, use the render
 * methods.
 * 
 * Buffer file format: the first line is the pointer declaration (#type:size:stride:offset, where type
 * is one of #f, #d, #i, #b, #s), the second line holds the size and offset modifiers
 * (#xSize:ySize:zSize:wSize:xOff:yOff:zOff:wOff) and the following lines are tab separated values
 * that fit with the pointer size. The values are always read as floats.
 * 
 * #f:3:0:0
 * #xSize:ySize:zSize:wSize:xOff:yOff:zOff:wOff
 * point0x	point0y	point0z
 * point1x	point1y	point1z
 * point2x	point2y	point2z
 * 
 * Loaded models, textures and buffers are saved to the hash maps in the Model class. All files are
 * read from a folder called "models" in the working directory; paths containing "#ignore" are skipped.
 * 
 * To load the Models use the loadFiles() and loadAllGraphics() methods
 * To render use Model.getModel(String modelName).render(int polygonMode);
 */
public class Model {
	
	//The size of the Model
	private float size;
	
	//The name of the Model
	private String name;
	
	//The texture location that needs to be used by the renderer Texture0, ...
	private String[] textureLocations;
	
	//The texture coordinate buffer location
	private String[] texCoordBufferLocations;
	
	//The buffer location
	private String[] bufferLocations;
	
	/*
	 * Static
	 */
	
	//The Model map that is stored globally within this class
	private static HashMap<String, Model> models = new HashMap<String, Model>();
	
	//The Texture map stored within this class
	private static HashMap<String, Texture> textures = new HashMap<String, Texture>();
	
	//The GLBuffer map stored within this class
	private static HashMap<String, GLBuffer> buffers = new HashMap<String, GLBuffer>();
	
	/*
	 * Model data
	 */
	
	/**
	 * @return The size of this model
	 */
	public float getSize(){
		return size;
	}
	
	/**
	 * @return The name of this model
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * For these, please use the exact index that corresponds within the buffer or stream
	 */
	
	/**
	 * @param index The index of this buffer in which it was stored in constructor, here you can
	 * access the buffer. 0 - most model vertex information, 1 - tangent information, 2 - bitangent information
	 * 3 - most model normal information
	 * @return The buffer at this index
	 */
	public GLBuffer getBuffer(int index){
		return buffers.get(bufferLocations[index]);
	}
	
	/**
	 * @param index The index of this coordinate stream in which it was stored in the constructor, here you can
	 * access the buffer.
	 * @return The texture coordinate buffer at this index
	 */
	public GLBuffer getTexCoordBuffer(int index){
		return buffers.get(texCoordBufferLocations[index]);
	}
	
	/**
	 * @param index The texture in which you wish to grab
	 * @return The Texture at this index
	 */
	public Texture getTexture(int index){
		return textures.get(textureLocations[index]);
	}
	
	/**
	 * This method will read a float buffer from a specified file location
	 * 
	 * @param fileLocation The location to load the file from
	 * @return The GLBuffer that is loaded
	 */
	@SuppressWarnings("resource")
	private static GLBuffer getFloatData(String fileLocation){
		FloatBuffer buffer = null;
		GLBuffer glBuffer = null;
		try {
			File f = new File(fileLocation);
			// A missing file prints an error and returns null.
			if(f.exists()){
				BufferedReader b = new BufferedReader(new FileReader(f));
				String input;
				List<Float> list = new ArrayList<Float>();
				PointerInf pointerInf = null;
				int line = 0;
				
				float xOff = 0;
				float yOff = 0;
				float zOff = 0;
				float wOff = 0;
				
				float xSize = 1;
				float ySize = 1;
				float zSize = 1;
				float wSize = 1;
				
				while((input = b.readLine()) != null){
					if(!input.equals("")){
						if(line == 0){
							//Reading out the file information
							if(input.equals("#f:2:0:0")){
								pointerInf = OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER;
							}else if(input.equals("#f:3:0:0")){
								pointerInf = OpenGLWorker.THREE_DIMENSIONAL_FLOAT_POINTER;
							}else if(input.equals("#f:4:0:0")){
								pointerInf = OpenGLWorker.FOUR_DIMENSIONAL_FLOAT_POINTER;
							}else{
								String[] split = input.split(":");
								int type = GL11.GL_FLOAT;
								
								if(split[0].equals("#d")){
									type = GL11.GL_DOUBLE;
								}else if(split[0].equals("#i")){
									type = GL11.GL_INT;
								}else if(split[0].equals("#b")){
									type = GL11.GL_BYTE;
								}else if(split[0].equals("#s")){
									type = GL11.GL_SHORT;
								}
								
								try{
									pointerInf = new PointerInf(type, Integer.parseInt(split[1]), Integer.parseInt(split[2]), Long.parseLong(split[3]));
								}catch(Exception e){
									System.err.println("File:" + f + " does not include a working pointer declaration.");
								}
							}
						}else if(line == 1){
							// Drops the leading '#'. For example, "#2:2:2:1:0:0:0:0" doubles x, y
							// and z and leaves w unchanged. If parsing stops partway, the fields
							// already read keep their new values and the rest stay at size 1 and
							// offset 0.
							input = input.substring(1, input.length());
							try{
								String[] split = input.split(":");
								xSize = Float.parseFloat(split[0]);
								ySize = Float.parseFloat(split[1]);
								zSize = Float.parseFloat(split[2]);
								wSize = Float.parseFloat(split[3]);
								xOff = Float.parseFloat(split[4]);
								yOff = Float.parseFloat(split[5]);
								zOff = Float.parseFloat(split[6]);
								wOff = Float.parseFloat(split[7]);
							}catch(Exception e){
								System.err.println("File:" + f + " does not include a working size and offset declaration. (4 size floats, 4 offset floats)");
							}
						}else{
							// Values are split on a tab character. Columns beyond the pointer size
							// are ignored. A row with fewer columns throws, so the whole file
							// yields null.
							String[] split = input.split("	");
							for(int i = 0;i<pointerInf.getSize();i++){
								if(i == 3){
									// Each component is scaled, then offset: value * size +
									// offset. With xSize 2 and xOff 1, an x of 0.5 becomes 2.0.
									// Index 0, and any index above 3, uses the x modifiers.
									list.add(Float.parseFloat(split[i]) * wSize + wOff);
								}else if(i == 2){
									list.add(Float.parseFloat(split[i]) * zSize + zOff);
								}else if(i == 1){
									list.add(Float.parseFloat(split[i]) * ySize + yOff);
								}else{
									list.add(Float.parseFloat(split[i]) * xSize + xOff);
								}
							}
							split = null;
						}
					}
					// The counter also advances on blank lines, so the pointer declaration must be
					// the first physical line and the modifiers the second. A leading blank line
					// makes the declaration be read as the modifier line.
					line++;
				}
				b.close();
				
				// The value count is only known at the end of the file, so values are gathered in
				// a list first. The buffer keeps its position at the end, and loadAllBuffers flips
				// it before upload.
				buffer = BufferUtils.createFloatBuffer(list.size());
				for(int i = 0;i<list.size();i++){
					buffer.put(list.get(i));
				}
				// The GLBuffer is only created after the whole file has parsed, so any failure
				// above returns null. That null is what checkFile stores.
				glBuffer = new GLBuffer(pointerInf);
				glBuffer.saveBuffer(buffer);
				list = null;
				input = null;
			}else{
				System.err.println("Model fileloader: Error when loading, wasn't able to find the given file: " + fileLocation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return glBuffer;
	}
	
	/**
	 * @param name The name of this model
	 * @return The Model in the Model hashmap if there is no found name, it will return null
	 */
	public static Model getModel(String name){
		return models.get(name);
	}
	
	/**
	 * @return The texture coordinate buffers saved into an array
	 */
	public GLBuffer[] getAllTextureCoords(){
		ArrayList<GLBuffer> texCoords = new ArrayList<GLBuffer>();
		for(int i = 0;i<texCoordBufferLocations.length;i++){
			texCoords.add(buffers.get(texCoordBufferLocations[i]));
		}
		return texCoords.toArray(new GLBuffer[texCoords.size()]);
	}
	
	/**
	 * @return The textures saved into an array
	 */
	public Texture[] getAllTextures(){
		ArrayList<Texture> tex = new ArrayList<Texture>();
		for(int i = 0;i<textureLocations.length;i++){
			tex.add(textures.get(textureLocations[i]));
		}
		return tex.toArray(new Texture[tex.size()]);
	}
	
	/**
	 * @param size The size of this model
	 * @param name The name of this model
	 * @param textureLocs The texture locations
	 * @param textureCordBuffers The texture coordinate buffer locations
	 * @param buffers The buffer locations of 0 - vertex, 1 - tangent, 2 - bitangents, 3 - normals
	 */
	public Model(float size, String name, String[] textureLocs, String[] textureCordBuffers, String[] buffers){
		this.size = size;
		this.name = name;
		this.textureLocations = textureLocs;
		this.texCoordBufferLocations = textureCordBuffers;
		this.bufferLocations = buffers;
	}
	
	/**
	 * Renders this model in polygon mode
	 * @param mode The polygon mode of this model
	 */
	public void render(int mode){
		GLBuffer vertex = null, normal = null;
		GLBuffer[] texCoordBuffers = null;
		Texture[] textureArray = null;
		// All lookups finish before the draw call, so one missing buffer or texture cancels the
		// whole draw. The exception is printed and nothing is rendered.
		try{
			//Grabbing all buffers that can be used
			if(bufferLocations[0] != null){
				vertex = buffers.get(bufferLocations[0]);
				if(vertex == null){
					throw new Exception("Model renderer: No available vertex buffer in " + this);
				}
			}
			if(bufferLocations[3] != null){
				normal = buffers.get(bufferLocations[3]);
				if(normal == null){
					throw new Exception("Model renderer: No available normal buffer in " + this);
				}
			}
			
			if(texCoordBufferLocations != null){
				texCoordBuffers = new GLBuffer[texCoordBufferLocations.length];
				for(int i = 0;i<texCoordBufferLocations.length;i++){
					texCoordBuffers[i] = buffers.get(texCoordBufferLocations[i]);
					if(texCoordBuffers[i] == null){
						throw new Exception("Model renderer: No available texture coordinate buffer in " + this + " Problem buffer: " + i);
					}
				}
			}
			
			if(textureLocations != null){
				textureArray = new Texture[textureLocations.length];
				for(int i = 0;i<textureLocations.length;i++){
					textureArray[i] = textures.get(textureLocations[i]);
					if(textureArray[i] == null){
						throw new Exception("Model renderer: No available texture in " + this + " Problem texture: " + i);
					}
				}
			}
			
			
			//Rendering the data
			OpenGLWorker.renderVboWithTexture(mode, 0, (int) vertex.getBufferLength(), vertex, normal, textureArray , texCoordBuffers);
		}catch(Exception e){
			e.printStackTrace();
		}
		texCoordBuffers = null;
		textureArray = null;
	}
	
	/**
	 * Renders this model in polygon mode with the given shader program.
	 * The tangent and bitangent buffers are bound to the given attribute names when both the name
	 * and the matching bufferLocations entry are non null.
	 * 
	 * @param mode The polygon mode
	 * @param tangentUniformName The name for the tangent attribute
	 * @param bitangentUniformName The name for the bitangent attribute
	 * @param shader The shader program you wish to bind these too
	 */
	public void render(int mode, String tangentUniformName, String bitangentUniformName, Shader shader){
		GLBuffer vertex = null, tangent = null, bitangent = null, normal = null;
		int tangentAttrib = -1, bitangentAttrib = -1;
		GLBuffer[] texCoordBuffers = null;
		Texture[] textureArray = null;
		try{
			//Grabbing all buffers that can be used
			if(bufferLocations[0] != null){
				vertex = buffers.get(bufferLocations[0]);
				if(vertex == null){
					throw new Exception("Model renderer: No available vertex buffer in " + this);
				}
			}
			
			if(bufferLocations[1] != null && tangentUniformName != null){
				tangent = buffers.get(bufferLocations[1]);
				if(tangent == null){
					throw new Exception("Model renderer: No available tangent buffer in " + this);
				}
				
				// Points the shader's attribute at the buffer for this draw; a name the shader does
				// not use is passed over.
				tangentAttrib = bindAttribute(shader, tangentUniformName, tangent);
			}
			
			if(bufferLocations[2] != null && bitangentUniformName != null){
				bitangent = buffers.get(bufferLocations[2]);
				if(bitangent == null){
					throw new Exception("Model renderer: No available bitangent buffer in " + this);
				}
				
				bitangentAttrib = bindAttribute(shader, bitangentUniformName, bitangent);
			}
			
			if(bufferLocations[3] != null){
				normal = buffers.get(bufferLocations[3]);
				if(normal == null){
					throw new Exception("Model renderer: No available normal buffer in " + this);
				}
			}
			
			if(texCoordBufferLocations != null){
				texCoordBuffers = new GLBuffer[texCoordBufferLocations.length];
				for(int i = 0;i<texCoordBufferLocations.length;i++){
					texCoordBuffers[i] = buffers.get(texCoordBufferLocations[i]);
					if(texCoordBuffers[i] == null){
						throw new Exception("Model renderer: No available texture coordinate buffer in " + this + " Problem buffer: " + i);
					}
				}
			}
			
			if(textureLocations != null){
				textureArray = new Texture[textureLocations.length];
				for(int i = 0;i<textureLocations.length;i++){
					textureArray[i] = textures.get(textureLocations[i]);
					if(textureArray[i] == null){
						throw new Exception("Model renderer: No available texture in " + this + " Problem texture: " + i);
					}
				}
			}
			
			
			//Rendering the data
			OpenGLWorker.renderVboWithTexture(mode, 0, (int) vertex.getBufferLength(), vertex, normal, textureArray , texCoordBuffers);
		}catch(Exception e){
			e.printStackTrace();
		}
		releaseAttribute(tangentAttrib);
		releaseAttribute(bitangentAttrib);
		texCoordBuffers = null;
		textureArray = null;
	}
	
	/**
	 * Renders this model in polygon mode with the given shader program.
	 * The tangent and bitangent buffers are bound to the given attribute names when both the name
	 * and the matching bufferLocations entry are non null.
	 * 
	 * The extra textures are appended after this model's textures. Each extra texture gets the extra
	 * texture coordinate buffer of the same index, or this model's texture coordinate buffer of that
	 * index when no extra one is given.
	 * 
	 * @param mode The polygon mode
	 * @param tangentUniformName The name for the tangent attribute
	 * @param bitangentUniformName The name for the bitangent attribute
	 * @param shader The shader program you wish to bind these too
	 * @param extraTextures An extra texture array
	 * @param extraTexCoords An extra texture coord buffer array
	 */
	public void render(int mode, String tangentUniformName, String bitangentUniformName, Shader shader, Texture[] extraTextures, GLBuffer[] extraTexCoords){
		GLBuffer vertex = null, tangent = null, bitangent = null, normal = null;
		int tangentAttrib = -1, bitangentAttrib = -1;
		GLBuffer[] texCoordBuffers = null;
		Texture[] textureArray = null;
		try{
			//Grabbing all buffers that can be used
			if(bufferLocations[0] != null){
				vertex = buffers.get(bufferLocations[0]);
				if(vertex == null){
					throw new Exception("Model renderer: No available vertex buffer in " + this);
				}
			}
			
			if(bufferLocations[1] != null && tangentUniformName != null){
				tangent = buffers.get(bufferLocations[1]);
				if(tangent == null){
					throw new Exception("Model renderer: No available tangent buffer in " + this);
				}
				
				tangentAttrib = bindAttribute(shader, tangentUniformName, tangent);
			}
			
			if(bufferLocations[2] != null && bitangentUniformName != null){
				bitangent = buffers.get(bufferLocations[2]);
				if(bitangent == null){
					throw new Exception("Model renderer: No available bitangent buffer in " + this);
				}
				
				bitangentAttrib = bindAttribute(shader, bitangentUniformName, bitangent);
			}
			
			if(bufferLocations[3] != null){
				normal = buffers.get(bufferLocations[3]);
				if(normal == null){
					throw new Exception("Model renderer: No available normal buffer in " + this);
				}
			}
			
			if(texCoordBufferLocations != null){
				// Extras are only appended when the model itself has coordinate buffers, and
				// below, only when it has textures. extraTextures must be non null whenever either
				// list exists.
				texCoordBuffers = new GLBuffer[texCoordBufferLocations.length + extraTextures.length];
				for(int i = 0;i<texCoordBufferLocations.length;i++){
					texCoordBuffers[i] = buffers.get(texCoordBufferLocations[i]);
					if(texCoordBuffers[i] == null){
						throw new Exception("Model renderer: No available texture coordinate buffer in " + this + " Problem buffer: " + i);
					}
				}
				
				for(int i = 0;i<extraTextures.length;i++){
					if(extraTexCoords != null && i < extraTexCoords.length){
						texCoordBuffers[texCoordBufferLocations.length + i] = extraTexCoords[i];
					}else{
						// With no extra coordinate buffer for index i, the model's own buffer i is
						// reused. For example, two model coordinate buffers and one extra texture
						// without coordinates give slots 0, 1, 0. This needs i to be below the
						// model's coordinate buffer count.
						texCoordBuffers[texCoordBufferLocations.length + i] = texCoordBuffers[i];
					}
				}
			}
			
			if(textureLocations != null){
				textureArray = new Texture[textureLocations.length + extraTextures.length];
				for(int i = 0;i<textureLocations.length;i++){
					textureArray[i] = textures.get(textureLocations[i]);
					if(textureArray[i] == null){
						throw new Exception("Model renderer: No available texture in " + this + " Problem texture: " + i);
					}
				}
				
				for(int i = 0;i<extraTextures.length;i++){
					textureArray[textureLocations.length + i] = extraTextures[i];
				}
			}
			
			
			//Rendering the data
			OpenGLWorker.renderVboWithTexture(mode, 0, (int) vertex.getBufferLength(), vertex, normal, textureArray , texCoordBuffers);
		}catch(Exception e){
			e.printStackTrace();
		}
		releaseAttribute(tangentAttrib);
		releaseAttribute(bitangentAttrib);
		texCoordBuffers = null;
		textureArray = null;
	}
	
	/**
	 * Points the shader's named attribute at the buffer and enables it
	 * 
	 * @return The attribute index, or -1 when the shader does not use the name
	 */
	private static int bindAttribute(Shader shader, String name, GLBuffer buffer){
		int index = GL20.glGetAttribLocation(shader.getId(), name);
		if(index != -1){
			PointerInf pointer = buffer.getPointerInf();
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, buffer.getId());
			GL20.glVertexAttribPointer(index, pointer.getSize(), pointer.getType(), false, pointer.getStride(), pointer.getOffset());
			GL20.glEnableVertexAttribArray(index);
		}
		return index;
	}
	
	/**
	 * Disables an attribute that bindAttribute enabled
	 */
	private static void releaseAttribute(int index){
		if(index != -1){
			GL20.glDisableVertexAttribArray(index);
		}
	}
	
	/**
	 * Loads all files and saves them into the hash maps of this class. This will load and store
	 * models, textures and buffers from the root folder "models"
	 */
	public static void loadFiles(){
		File folder = new File("models");
		// File.list() returns null when "models" does not exist or is not a directory, so the
		// folder must exist before this is called.
		String[] folderFiles = folder.list();
		for(int root = 0;root<folderFiles.length;root++){
			File rootFile = new File(folder.getPath() + "/" + folderFiles[root]);
			if(rootFile.isDirectory()){
				// Only directories are filtered by "#ignore"; files are always passed to
				// checkFile. The test is on the full path, so the marker anywhere in a directory
				// name skips that directory and everything below it.
				if(!rootFile.getPath().contains("#ignore")){
					checkDirectory(rootFile);
				}
			}else{
				checkFile(rootFile);
			}
			rootFile = null;
		}
		folderFiles = null;
		folder = null;
	}
	
	/**
	 * Checks the file to be a model, buffer or image and loads it
	 *
	 * @param file The file in which this method will check
	 */
	private static void checkFile(File file){
		if(file.getPath().endsWith(".model")){
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String input = null;
				
				float size = 0;
				String name = null;
				String vertexPath = null;
				String tangentPath = null;
				String bitangentPath = null;
				String normalPath = null;
				List<String> texturePaths = new ArrayList<String>();
				List<String> texCoordPaths = new ArrayList<String>();
				
				while((input = reader.readLine()) != null){
					// A recognised key with no '=' throws on parts[1], and the whole .model file
					// is skipped. Any text after a second '=' is dropped.
					String[] parts = input.split("=");
					
					 if(parts[0].equals("name")){
						 name = parts[1];
					 }else if(parts[0].equals("size")){
						 size = Float.parseFloat(parts[1]);
					 }else if(parts[0].equals("vertex")){
						 vertexPath = parts[1];
					 }else if(parts[0].equals("tangent")){
						 tangentPath = parts[1];
					 }else if(parts[0].equals("bitangent") || parts[0].equals("binormal")){
						 bitangentPath = parts[1];
					 }else if(parts[0].equals("normal")){
						 normalPath = parts[1];
					 }else if(parts[0].equals("texture")){
						 // Several textures on one line are separated by '#', and repeated texture
						 // lines append to the list. The order sets the texture index used by
						 // getTexture and the renderers, and it should line up with the
						 // texture_coords order.
						 String[] textures = parts[1].split("#");
						 for(int i = 0;i<textures.length;i++){
							 texturePaths.add(textures[i]);
						 }
					 }else if(parts[0].equals("texture_coords")){
						 String[] textureCoords = parts[1].split("#");
						 for(int i = 0;i<textureCoords.length;i++){
							 texCoordPaths.add(textureCoords[i]);
						 }
					 }
				}
				
				String[] textureLocs = null;
				String[] texCoordsLocs = null;
				
				// An empty list leaves the array null, which the render methods treat as having no
				// textures or no coordinate buffers.
				if(texturePaths.size() != 0){
					textureLocs = new String[texturePaths.size()];
					for(int i = 0;i<texturePaths.size();i++){
						textureLocs[i] = texturePaths.get(i);
					}
				}
				
				texturePaths = null;
				
				if(texCoordPaths.size() != 0){
					texCoordsLocs = new String[texCoordPaths.size()];
					for(int i = 0;i<texCoordPaths.size();i++){
						texCoordsLocs[i] = texCoordPaths.get(i);
					}
				}
				
				texCoordPaths = null;
				
				// Models are keyed by their name line. A later file with the same name replaces
				// the earlier model, and a file with no name line is stored under the null key.
				models.put(name, new Model(size, name, textureLocs, texCoordsLocs, new String[]{vertexPath, tangentPath, bitangentPath, normalPath}));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(file.getPath().endsWith(".vertex") || file.getPath().endsWith(".normal") || file.getPath().endsWith(".tangent") || file.getPath().endsWith(".bitangent") || file.getPath().endsWith(".texcoord") || file.getPath().endsWith(".buffer")){
			// Buffers are keyed by the path as built by loadFiles, for example
			// "models/cube/cube.vertex". Paths in .model files must match that string exactly. A
			// failed load stores null, which render reports as a missing buffer.
			buffers.put(file.getPath(), getFloatData(file.getPath()));
		}else if(file.getPath().endsWith(".png")){
			// ImageIcon loads the image fully before returning, so it can be drawn at once.
			// Redrawing into TYPE_INT_ARGB gives the texture one fixed pixel layout whatever the
			// PNG's own format.
			ImageIcon icon = new ImageIcon(file.getPath());
			BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			img.getGraphics().drawImage(icon.getImage(), 0, 0, null);
			// Textures use the same path keys as buffers, so texture entries in .model files must
			// match them exactly.
			Model.textures.put(file.getPath(), new Texture().saveImage(img));
			icon = null;
		}
	}
	
	/**
	 * Checks every file in the directory, descending into sub directories
	 *
	 * @param file The directory in which this method will check
	 */
	private static void checkDirectory(File file){
		String[] files = file.list();
		for(int i = 0;i<files.length;i++){
			File f = new File(file.getPath() + "/" + files[i]);
			if(f.isDirectory()){
				if(!f.getPath().contains("#ignore")){
					checkDirectory(f);
				}
			}else{
				checkFile(f);
			}
			f = null;
		}
	}
	
	/**
	 * Uploads all loaded textures and buffers
	 */
	public static void loadAllGraphics(){
		// Run this after loadFiles, since it only uploads what loadFiles stored. Textures are
		// uploaded before buffers.
		loadAllTextures();
		loadAllBuffers();
	}

	/**
	 * Imports all stored images into their textures and removes the stored images
	 */
	public static void loadAllTextures(){
		for(Texture tex : textures.values()){
			// Each texture is imported from its saved image, and the saved image is then dropped.
			tex.importTexture(tex.getMemoryImage()).removeSavedImage();
		}
	}
	
	/**
	 * Uploads all stored buffers and removes the stored buffer data
	 */
	public static void loadAllBuffers(){
		for(GLBuffer buffer : buffers.values()){
			// A buffer file that failed to load is stored as null and passed over here.
			if(buffer == null){
				continue;
			}
			// flip() sets the limit to the number of floats getFloatData wrote and the position to
			// 0, so only the parsed values are uploaded. It relies on getFloatData leaving the
			// buffer unflipped with its position at the end.
			buffer.uploadData(GL15.GL_STATIC_DRAW, (FloatBuffer) buffer.getStoredBuffer().flip()).removeStoredBuffer();
		}
	}
}
