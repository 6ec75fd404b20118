// ParticleSystem3D: gl_Vertex holds x, y, z and the quad corner (0..3), life the texture state.
// With a map of mapSize frames side by side, texture state n shows frame n - 1; without one, the
// colour.
vertex{
#version 120
attribute float life;
attribute vec4 color;
uniform int mapSize;
varying vec4 particleColor;
varying vec2 texCoord;
void main() {
	float corner = gl_Vertex.w;
	float frames = max(float(mapSize), 1.0);
	float frame = clamp(life - 1.0, 0.0, frames - 1.0);
	// y points up in 3D, so the lower corners 0 and 1 take the image's bottom row
	texCoord = vec2((frame + (corner == 1.0 || corner == 2.0 ? 1.0 : 0.0)) / frames, corner >= 2.0 ? 0.0 : 1.0);
	particleColor = color;
	gl_Position = gl_ModelViewProjectionMatrix * vec4(gl_Vertex.xyz, 1.0);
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
