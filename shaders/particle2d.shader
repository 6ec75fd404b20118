// ParticleSystem2D: gl_Vertex holds x, y, the quad corner (0..3) and the texture state. With a map
// of mapSize frames side by side, texture state n shows frame n - 1; without one, the colour.
vertex{
#version 120
attribute vec4 color;
uniform int mapSize;
varying vec4 particleColor;
varying vec2 texCoord;
void main() {
	float corner = gl_Vertex.z;
	float frames = max(float(mapSize), 1.0);
	float frame = clamp(gl_Vertex.w - 1.0, 0.0, frames - 1.0);
	texCoord = vec2((frame + (corner == 1.0 || corner == 2.0 ? 1.0 : 0.0)) / frames, corner >= 2.0 ? 1.0 : 0.0);
	particleColor = color;
	gl_Position = gl_ModelViewProjectionMatrix * vec4(gl_Vertex.xy, 0.0, 1.0);
}
};
fragment{
#version 120
uniform int mapSize;
uniform sampler2D particle_map;
varying vec4 particleColor;
varying vec2 texCoord;
void main() {
	if (mapSize > 0) gl_FragColor = texture2D(particle_map, texCoord) * particleColor;
	else gl_FragColor = particleColor;
}
};
