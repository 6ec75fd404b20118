// DynamicFont: one unit quad per character, placed and aligned as Font.render does, showing glyph
// charI of a 16x16 glyph grid tinted by color.
vertex{
#version 120
uniform float posSize[4];
uniform float charSpace;
uniform int ns;
uniform int ew;
uniform int textLength;
uniform int charI;
uniform int charN;
uniform int line;
uniform int lastLineLength;
varying vec2 texCoord;
void main() {
	vec2 pos = vec2(posSize[0], posSize[1]);
	vec2 size = vec2(posSize[2], posSize[3]);
	// ew: 1 east starts at x, 2 west ends at x, 0 centres the text on x
	if (ew == 2) pos.x -= float(textLength) * (size.x + charSpace);
	else if (ew == 0) pos.x -= float(textLength) * (size.x + charSpace) / 2.0;
	// ns: 4 south starts at y, 3 north ends at y, 0 centres on y
	if (ns == 3) pos.y -= size.y;
	else if (ns == 0) pos.y -= size.y / 2.0;
	pos += vec2(float(charN - lastLineLength), float(line)) * (size + charSpace) + gl_Vertex.xy * size;
	gl_Position = gl_ModelViewProjectionMatrix * vec4(pos, 0.0, 1.0);
	texCoord = (vec2(mod(float(charI), 16.0), floor(float(charI) / 16.0)) + gl_MultiTexCoord0.xy) / 16.0;
}
};
fragment{
#version 120
uniform sampler2D tex;
uniform float color[4];
varying vec2 texCoord;
void main() {
	gl_FragColor = texture2D(tex, texCoord) * vec4(color[0], color[1], color[2], color[3]);
}
};
