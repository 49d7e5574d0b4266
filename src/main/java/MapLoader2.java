/**
 * Decodes a packed animation resource for one of seven layer types (0 to 6) into per-layer short
 * arrays held on Entity, and also provides small placement, counting and touch-input helpers.
 * loadLayer must run first: it reads the resource, fills the five-short slot headers and makes a
 * sizing pass that counts groups, frames and parts, then allocates the track, key and command
 * arrays. decodeTiles then walks the same bytes again to fill those arrays, and drops the buffer
 * when done. The second pass's running counters index arrays sized from the first pass's totals,
 * so both passes must skip the same number of bytes for each header, group and opcode.
 * createPathGrid and fillPathGrid read the decoded slot and track tables back into an int grid,
 * and handleClick turns a touch into world coordinates and acts on it according to
 * Entity.currentMode.
 */
public class MapLoader2 {
/**
 * Second pass over Entity.packedData for the layer given as type; loadLayer(type) must have just
 * run so that the layer's arrays exist at the sizes it counted. Each group becomes a 5-short track
 * entry, each frame a 3-short key entry and each part a 5-short command entry. type must be 0 to
 * 6, or currNumX stays null and the first group loop throws.
 */
public static void decodeTiles(int type) {
int offset = 0;
// gridCount is the number of track entries written so far, one per tag-3 group; partCount holds
// the last part count read. Like entryIdx and frameCount, both carry across slots instead of
// resetting.
int gridCount = 0; byte partCount = 0;
// entryIdx is the next command (part) entry and frameCount the next key (frame) entry; their array
// offsets are these values times 5 and times 3.
int entryIdx = 0; int frameCount = 0;
// Starts at 1 to step over the slot-count byte that loadLayer read first.
int tileOffset = offset + 1;
for (int loop = 0; loop < Entity.lastSlotIndex; loop++) {
int animationIdx = loop * 5;
// Skips the slot's 5-byte header (2-byte value, 1-byte group count, 2-byte value), which loadLayer
// already decoded into the slot table.
tileOffset += 5;
// This slot's first track index; the group loop bound adds the slot's group count to it.
int baseB = gridCount;
short[] currNumX = null;
// Copy of the layer's slot table, made once per slot; only element animationIdx + 1, the group
// count, is read from it.
if (type == 2) {
currNumX = new short[Entity.animStates2.length];
System.arraycopy(Entity.animStates2, 0, currNumX, 0, Entity.animStates2.length);
}
if (type == 0) {
currNumX = new short[Entity.animStates0.length];
System.arraycopy(Entity.animStates0, 0, currNumX, 0, Entity.animStates0.length);
}
if (type == 1) {
currNumX = new short[Entity.animStates1.length];
System.arraycopy(Entity.animStates1, 0, currNumX, 0, Entity.animStates1.length);
}
if (type == 3) {
currNumX = new short[Entity.animStates3.length];
System.arraycopy(Entity.animStates3, 0, currNumX, 0, Entity.animStates3.length);
}
if (type == 4) {
currNumX = new short[Entity.animStates4.length];
System.arraycopy(Entity.animStates4, 0, currNumX, 0, Entity.animStates4.length);
}
if (type == 5) {
currNumX = new short[Entity.animStates5.length];
System.arraycopy(Entity.animStates5, 0, currNumX, 0, Entity.animStates5.length);
}
if (type == 6) {
currNumX = new short[Entity.animStates6.length];
System.arraycopy(Entity.animStates6, 0, currNumX, 0, Entity.animStates6.length);
}
// One iteration per group. The bound uses the group count stored from a signed byte, so a count
// above 127 comes out negative and gives no iterations.
for (int seg = baseB; seg < baseB + currNumX[animationIdx + 1]; seg++) {
// Last keyframe (frame index and part index) seen in this group
int prevFrame = -1; int prevPart = -1;
// Group tag byte. Only tag 3 carries a group body; any other tag consumes just this byte, writes
// no track and sets segLen to 0, so no frames are read.
int segLen = Entity.packedData[tileOffset++];
switch (segLen) {
default: segLen = 0; break;
case 3:
// Track layout: field 0 is the tag, field 1 an unsigned byte, field 2 a 16-bit value, field 3 the
// frame count and field 4 the index of the group's first key entry. sz is the group's offset; the
// third group overall (gridCount 2) writes offsets 10 to 14.
if (type == 2) {
int sz = gridCount * 5;
Entity.animTracks2[sz + 0] = (short) segLen;
Entity.animTracks2[sz + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
// Both 16-bit values are little-endian, low byte first, so bytes 0x2C 0x01 give 300. The first is
// cast to short, so values above 32767 are stored negative; the second becomes the group's frame
// count.
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
// From here segLen holds the frame count, which drives the frame loop below instead of the tag.
Entity.animTracks2[sz + 2] = n; segLen = n2;
Entity.animTracks2[sz + 3] = (short) segLen;
// frameCount has not advanced yet, so field 4 points at the first key entry this group is about to
// write.
Entity.animTracks2[sz + 4] = (short) frameCount; gridCount++;
}
// The same layout is written into each type's own track array; only the block whose type matches
// runs.
if (type == 0) {
int sz2 = gridCount * 5;
Entity.animTracks0[sz2 + 0] = (short) segLen;
Entity.animTracks0[sz2 + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
Entity.animTracks0[sz2 + 2] = n; segLen = n2;
Entity.animTracks0[sz2 + 3] = (short) segLen;
Entity.animTracks0[sz2 + 4] = (short) frameCount; gridCount++;
}
if (type == 1) {
int sz3 = gridCount * 5;
Entity.animTracks1[sz3 + 0] = (short) segLen;
Entity.animTracks1[sz3 + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
Entity.animTracks1[sz3 + 2] = n; segLen = n2;
Entity.animTracks1[sz3 + 3] = (short) segLen;
Entity.animTracks1[sz3 + 4] = (short) frameCount; gridCount++;
}
if (type == 3) {
int sz4 = gridCount * 5;
Entity.animTracks3[sz4 + 0] = (short) segLen;
Entity.animTracks3[sz4 + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
Entity.animTracks3[sz4 + 2] = n; segLen = n2;
Entity.animTracks3[sz4 + 3] = (short) segLen;
Entity.animTracks3[sz4 + 4] = (short) frameCount; gridCount++;
}
if (type == 4) {
int sz5 = gridCount * 5;
Entity.animTracks4[sz5 + 0] = (short) segLen;
Entity.animTracks4[sz5 + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
Entity.animTracks4[sz5 + 2] = n; segLen = n2;
Entity.animTracks4[sz5 + 3] = (short) segLen;
Entity.animTracks4[sz5 + 4] = (short) frameCount; gridCount++;
}
if (type == 5) {
int sz6 = gridCount * 5;
Entity.animTracks5[sz6 + 0] = (short) segLen;
Entity.animTracks5[sz6 + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
Entity.animTracks5[sz6 + 2] = n; segLen = n2;
Entity.animTracks5[sz6 + 3] = (short) segLen;
Entity.animTracks5[sz6 + 4] = (short) frameCount; gridCount++;
}
if (type == 6) {
int sz7 = gridCount * 5;
Entity.animTracks6[sz7 + 0] = (short) segLen;
Entity.animTracks6[sz7 + 1] = (short) (Entity.packedData[tileOffset++] & 0xff);
short n = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
int n2 = (Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8); tileOffset += 2;
Entity.animTracks6[sz7 + 2] = n; segLen = n2;
Entity.animTracks6[sz7 + 3] = (short) segLen;
Entity.animTracks6[sz7 + 4] = (short) frameCount; gridCount++;
}
break;
}
// A group with zero frames, or a non-3 tag, reads nothing more.
if (segLen != 0) {
// save fixes the loop bound because frameCount advances inside the loop; the loop variable a is
// not used as an index.
int save = frameCount;
for (int a = save; a < save + segLen; a++) {
// cWorldX is this frame's key offset, and frameKey is a 16-bit little-endian number narrowed to
// short.
int cWorldX = frameCount * 3; short frameKey = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8)); tileOffset += 2;
// Key layout: field 0 is the frame key, field 1 the part count as a signed byte, and field 2 the
// index of the frame's first command entry. In the stream the key comes first, then the count
// byte.
if (type == 2) { Entity.animKeys2[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys2[cWorldX + 2] = (short) entryIdx; Entity.animKeys2[cWorldX + 1] = (short) partCount; }
if (type == 0) { Entity.animKeys0[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys0[cWorldX + 2] = (short) entryIdx; Entity.animKeys0[cWorldX + 1] = (short) partCount; }
if (type == 1) { Entity.animKeys1[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys1[cWorldX + 2] = (short) entryIdx; Entity.animKeys1[cWorldX + 1] = (short) partCount; }
if (type == 3) { Entity.animKeys3[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys3[cWorldX + 2] = (short) entryIdx; Entity.animKeys3[cWorldX + 1] = (short) partCount; }
if (type == 4) { Entity.animKeys4[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys4[cWorldX + 2] = (short) entryIdx; Entity.animKeys4[cWorldX + 1] = (short) partCount; }
if (type == 5) { Entity.animKeys5[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys5[cWorldX + 2] = (short) entryIdx; Entity.animKeys5[cWorldX + 1] = (short) partCount; }
if (type == 6) { Entity.animKeys6[cWorldX + 0] = (short) frameKey; partCount = Entity.packedData[tileOffset++]; Entity.animKeys6[cWorldX + 2] = (short) entryIdx; Entity.animKeys6[cWorldX + 1] = (short) partCount; }
// Mirrors the same three fields into the shared table for this type, which loadLayer sized to
// frames times 3.
Entity.animFramesTable[type][cWorldX + 0] = (short) frameKey; Entity.animFramesTable[type][cWorldX + 2] = (short) entryIdx; Entity.animFramesTable[type][cWorldX + 1] = (short) partCount;
// step fixes the start of the part loop, since entryIdx is incremented once per part.
int step = entryIdx;
for (int tileY = step; tileY < step + partCount; tileY++) {
// queueBase is this part's command offset; entryIdx 7 gives offsets 35 to 39.
int queueBase = entryIdx * 5;
// Opcode byte. After the switch it is stored in command field 0 for every part.
byte idx = Entity.packedData[tileOffset++];
// Field 1 is zeroed before decoding only for types 2 and 0; for the other types the array comes
// freshly zeroed from loadLayer.
if (type == 2) { Entity.animCommands2[queueBase + 1] = 0; }
if (type == 0) { Entity.animCommands0[queueBase + 1] = 0; }
switch (idx) {
// 105 has one signed byte of payload. The shift pair sign-extends from 8 bits, so 0xF0 gives -16.
case 105:
if (type == 2) Entity.animCommands2[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
if (type == 0) Entity.animCommands0[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
if (type == 1) Entity.animCommands1[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
if (type == 3) Entity.animCommands3[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
if (type == 4) Entity.animCommands4[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
if (type == 5) Entity.animCommands5[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
if (type == 6) Entity.animCommands6[queueBase + 1] = (short) (Entity.packedData[tileOffset++] << 24 >> 24);
break;
// 106 reads two signed 16-bit little-endian values into fields 1 and 2. The <<16>>16 pair
// sign-extends, so bytes 0xFE 0xFF give -2.
case 106:
if (type == 2) {
Entity.animCommands2[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands2[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
if (type == 0) {
Entity.animCommands0[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands0[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
if (type == 1) {
Entity.animCommands1[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands1[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
if (type == 3) {
Entity.animCommands3[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands3[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
if (type == 4) {
Entity.animCommands4[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands4[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
if (type == 5) {
Entity.animCommands5[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands5[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
if (type == 6) {
Entity.animCommands6[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands6[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
}
break;
case 61:
// Keyframe position; fills the previous keyframe's per-time deltas toward it
if (type == 2) {
Entity.animCommands2[queueBase + 0] = (short) idx;
Entity.animCommands2[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands2[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands2[queueBase + 3] = 0; Entity.animCommands2[queueBase + 4] = 0;
// Skipped for the group's first 61 part, since prevFrame starts at -1 in every group. The divisor
// is the gap between the two frame keys in fixed point. For example, previous key 10 at x 100 and
// this key 14 at x 140 give the earlier part field 3 = fixedDiv(toFixed(40), toFixed(4)).
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys2[cWorldX + 0] - Entity.animKeys2[prevFrame * 3 + 0]);
Entity.animCommands2[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands2[queueBase + 1] - Entity.animCommands2[prevPart * 5 + 1]), c1);
Entity.animCommands2[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands2[queueBase + 2] - Entity.animCommands2[prevPart * 5 + 2]), c1);
}
// Records this frame's key index and this part's command index, so the next 61 part in the same
// group writes back into this entry's fields 3 and 4.
prevFrame = frameCount; prevPart = entryIdx;
}
// The same keyframe handling repeats for type 3 and the remaining types, each on its own key and
// command arrays.
if (type == 3) {
Entity.animCommands3[queueBase + 0] = (short) idx;
Entity.animCommands3[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands3[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands3[queueBase + 3] = 0; Entity.animCommands3[queueBase + 4] = 0;
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys3[cWorldX + 0] - Entity.animKeys3[prevFrame * 3 + 0]);
Entity.animCommands3[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands3[queueBase + 1] - Entity.animCommands3[prevPart * 5 + 1]), c1);
Entity.animCommands3[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands3[queueBase + 2] - Entity.animCommands3[prevPart * 5 + 2]), c1);
}
prevFrame = frameCount; prevPart = entryIdx;
}
if (type == 0) {
Entity.animCommands0[queueBase + 0] = (short) idx;
Entity.animCommands0[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands0[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands0[queueBase + 3] = 0; Entity.animCommands0[queueBase + 4] = 0;
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys0[cWorldX + 0] - Entity.animKeys0[prevFrame * 3 + 0]);
Entity.animCommands0[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands0[queueBase + 1] - Entity.animCommands0[prevPart * 5 + 1]), c1);
Entity.animCommands0[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands0[queueBase + 2] - Entity.animCommands0[prevPart * 5 + 2]), c1);
}
prevFrame = frameCount; prevPart = entryIdx;
}
if (type == 1) {
Entity.animCommands1[queueBase + 0] = (short) idx;
Entity.animCommands1[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands1[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands1[queueBase + 3] = 0; Entity.animCommands1[queueBase + 4] = 0;
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys1[cWorldX + 0] - Entity.animKeys1[prevFrame * 3 + 0]);
Entity.animCommands1[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands1[queueBase + 1] - Entity.animCommands1[prevPart * 5 + 1]), c1);
Entity.animCommands1[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands1[queueBase + 2] - Entity.animCommands1[prevPart * 5 + 2]), c1);
}
prevFrame = frameCount; prevPart = entryIdx;
}
if (type == 4) {
Entity.animCommands4[queueBase + 0] = (short) idx;
Entity.animCommands4[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands4[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands4[queueBase + 3] = 0; Entity.animCommands4[queueBase + 4] = 0;
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys4[cWorldX + 0] - Entity.animKeys4[prevFrame * 3 + 0]);
Entity.animCommands4[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands4[queueBase + 1] - Entity.animCommands4[prevPart * 5 + 1]), c1);
Entity.animCommands4[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands4[queueBase + 2] - Entity.animCommands4[prevPart * 5 + 2]), c1);
}
prevFrame = frameCount; prevPart = entryIdx;
}
if (type == 5) {
Entity.animCommands5[queueBase + 0] = (short) idx;
Entity.animCommands5[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands5[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands5[queueBase + 3] = 0; Entity.animCommands5[queueBase + 4] = 0;
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys5[cWorldX + 0] - Entity.animKeys5[prevFrame * 3 + 0]);
Entity.animCommands5[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands5[queueBase + 1] - Entity.animCommands5[prevPart * 5 + 1]), c1);
Entity.animCommands5[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands5[queueBase + 2] - Entity.animCommands5[prevPart * 5 + 2]), c1);
}
prevFrame = frameCount; prevPart = entryIdx;
}
if (type == 6) {
Entity.animCommands6[queueBase + 0] = (short) idx;
Entity.animCommands6[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands6[queueBase + 2] = (short) ((Entity.packedData[tileOffset] & 0xff) + ((Entity.packedData[tileOffset + 1] & 0xff) << 8) << 16 >> 16); tileOffset += 2;
Entity.animCommands6[queueBase + 3] = 0; Entity.animCommands6[queueBase + 4] = 0;
if (prevFrame != -1) {
int c1 = Engine.toFixed(Entity.animKeys6[cWorldX + 0] - Entity.animKeys6[prevFrame * 3 + 0]);
Entity.animCommands6[prevPart * 5 + 3] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands6[queueBase + 1] - Entity.animCommands6[prevPart * 5 + 1]), c1);
Entity.animCommands6[prevPart * 5 + 4] = (short) Engine.fixedDiv(Engine.toFixed(Entity.animCommands6[queueBase + 2] - Entity.animCommands6[prevPart * 5 + 2]), c1);
}
prevFrame = frameCount; prevPart = entryIdx;
}
break;
// 62 reads one signed byte into field 1; the byte type already gives sign extension, so no shifts
// are needed.
case 62:
if (type == 2) Entity.animCommands2[queueBase + 1] = (short) Entity.packedData[tileOffset++];
if (type == 0) Entity.animCommands0[queueBase + 1] = (short) Entity.packedData[tileOffset++];
if (type == 1) Entity.animCommands1[queueBase + 1] = (short) Entity.packedData[tileOffset++];
if (type == 3) Entity.animCommands3[queueBase + 1] = (short) Entity.packedData[tileOffset++];
if (type == 4) Entity.animCommands4[queueBase + 1] = (short) Entity.packedData[tileOffset++];
if (type == 5) Entity.animCommands5[queueBase + 1] = (short) Entity.packedData[tileOffset++];
if (type == 6) Entity.animCommands6[queueBase + 1] = (short) Entity.packedData[tileOffset++];
break;
// 63 and 64 each consume four payload bytes and store one short built from them in field 1.
case 63:
if (type == 2) Entity.animCommands2[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 0) Entity.animCommands0[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 1) Entity.animCommands1[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 3) Entity.animCommands3[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 4) Entity.animCommands4[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 5) Entity.animCommands5[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 6) Entity.animCommands6[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
// tileOffset advances once, after the per-type writes, because those writes index with fixed
// offsets rather than post-increment.
tileOffset += 4;
break;
case 64:
if (type == 2) Entity.animCommands2[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 0) Entity.animCommands0[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 1) Entity.animCommands1[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 3) Entity.animCommands3[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 4) Entity.animCommands4[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 5) Entity.animCommands5[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
if (type == 6) Entity.animCommands6[queueBase + 1] = (short) ((Entity.packedData[tileOffset] & 0xff) | ((Entity.packedData[tileOffset + 1] & 0xff) << 8) | ((((Entity.packedData[tileOffset + 2] & 0xff) >> 5) | ((Entity.packedData[tileOffset + 3] & 0xff) << 24))));
tileOffset += 4;
break;
}
// An opcode with no case reads no payload. Field 0 is set here for every part, including 61, which
// already wrote it.
if (type == 2) Entity.animCommands2[queueBase] = (short) idx;
if (type == 0) Entity.animCommands0[queueBase] = (short) idx;
if (type == 1) Entity.animCommands1[queueBase] = (short) idx;
if (type == 3) Entity.animCommands3[queueBase] = (short) idx;
if (type == 4) Entity.animCommands4[queueBase] = (short) idx;
if (type == 5) Entity.animCommands5[queueBase] = (short) idx;
if (type == 6) Entity.animCommands6[queueBase] = (short) idx;
// entryIdx advances for every part, whatever its opcode.
entryIdx++;
}
// Copies the whole command array into the alternate table after every frame. The copy after the
// last frame is the one that holds every field 3 and 4 written back by later keyframes.
if (type == 2) System.arraycopy(Entity.animCommands2, 0, Entity.animFramesTableAlt[2], 0, Entity.animCommands2.length);
if (type == 0) System.arraycopy(Entity.animCommands0, 0, Entity.animFramesTableAlt[0], 0, Entity.animCommands0.length);
if (type == 1) System.arraycopy(Entity.animCommands1, 0, Entity.animFramesTableAlt[1], 0, Entity.animCommands1.length);
if (type == 3) System.arraycopy(Entity.animCommands3, 0, Entity.animFramesTableAlt[3], 0, Entity.animCommands3.length);
if (type == 4) System.arraycopy(Entity.animCommands4, 0, Entity.animFramesTableAlt[4], 0, Entity.animCommands4.length);
if (type == 5) System.arraycopy(Entity.animCommands5, 0, Entity.animFramesTableAlt[5], 0, Entity.animCommands5.length);
if (type == 6) System.arraycopy(Entity.animCommands6, 0, Entity.animFramesTableAlt[6], 0, Entity.animCommands6.length);
// Moves to the next key entry; a following tag-3 group stores this value in its track field 4.
frameCount++;
}
}
}
}
// Releases the buffer once every slot is decoded, so each decodeTiles call needs a fresh loadLayer
// first; the Entity counters keep the values the first pass left.
Entity.packedData = null;
}
/**
 * First pass for layer 0 to 6. It reads the slot count from byte 0, then for each slot writes a
 * 5-short header: field 0 a 16-bit value, field 1 the group count, field 2 a 16-bit value, field 3
 * the slot's largest frame key and field 4 its first track index. It counts tag-3 groups, their
 * frames and their parts into Entity.lastRowIndex, lastPickedCell and lastPickedRow, then
 * allocates the layer's arrays from those totals and leaves packedData for decodeTiles.
 */
public static void loadLayer(int layer) {
Entity.packedData = Engine.readResource(layer);
// base is the current slot's header offset and blocks the read position in the buffer.
int base = 0;
int blocks = 0;
// The slot count is one signed byte, so it must be 0 to 127; a negative count makes the allocation
// below throw.
Entity.lastSlotIndex = Entity.packedData[blocks++];
// The three Entity counters restart for each layer load and total groups, frames and parts for
// this layer only.
Entity.lastRowIndex = 0;
Entity.lastPickedCell = 0;
Entity.lastPickedRow = 0;
if (layer == 0) Entity.animStates0 = new short[Entity.lastSlotIndex * 5];
if (layer == 2) Entity.animStates2 = new short[Entity.lastSlotIndex * 5];
if (layer == 1) Entity.animStates1 = new short[Entity.lastSlotIndex * 5];
if (layer == 6) Entity.animStates6 = new short[Entity.lastSlotIndex * 5];
if (layer == 3) Entity.animStates3 = new short[Entity.lastSlotIndex * 5];
if (layer == 4) Entity.animStates4 = new short[Entity.lastSlotIndex * 5];
if (layer == 5) Entity.animStates5 = new short[Entity.lastSlotIndex * 5];
// First pass: counts groups, frames and parts so the arrays can be sized
for (int slot = 0; slot < Entity.lastSlotIndex; slot++) {
if (layer == 2) {
base = slot * 5;
// Header bytes are two for field 0, one signed byte for the group count, then two for field 2,
// read in place. The blocks += 2 further down steps over those last two, giving the 5 header bytes
// decodeTiles skips.
Entity.animStates2[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates2[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates2[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
// Field 4 is the number of tag-3 groups in earlier slots, which is this slot's first track index;
// fillPathGrid adds the group number to it.
Entity.animStates2[base + 4] = (short) Entity.lastRowIndex;
}
if (layer == 0) {
base = slot * 5;
Entity.animStates0[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates0[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates0[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
Entity.animStates0[base + 4] = (short) Entity.lastRowIndex;
}
if (layer == 1) {
base = slot * 5;
Entity.animStates1[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates1[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates1[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
Entity.animStates1[base + 4] = (short) Entity.lastRowIndex;
}
if (layer == 3) {
base = slot * 5;
Entity.animStates3[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates3[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates3[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
Entity.animStates3[base + 4] = (short) Entity.lastRowIndex;
}
if (layer == 4) {
base = slot * 5;
Entity.animStates4[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates4[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates4[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
Entity.animStates4[base + 4] = (short) Entity.lastRowIndex;
}
if (layer == 5) {
base = slot * 5;
Entity.animStates5[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates5[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates5[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
Entity.animStates5[base + 4] = (short) Entity.lastRowIndex;
}
if (layer == 6) {
base = slot * 5;
Entity.animStates6[base + 0] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8)); blocks += 2;
Entity.animStates6[base + 1] = (short) Entity.packedData[blocks++];
Entity.animStates6[base + 2] = (short) ((Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8));
Entity.animStates6[base + 4] = (short) Entity.lastRowIndex;
}
// Steps past field 2's two bytes, which were read without advancing.
blocks += 2;
// currNumY tracks the slot's largest frame key; it starts at 0, so a slot with no frames stores 0.
int currNumY = 0;
// Copy of the header table, taken per slot; only the group count at base + 1 is read from it.
short[] currNumX = null;
if (layer == 2) {
currNumX = new short[Entity.animStates2.length];
System.arraycopy(Entity.animStates2, 0, currNumX, 0, Entity.animStates2.length);
}
if (layer == 0) {
currNumX = new short[Entity.animStates0.length];
System.arraycopy(Entity.animStates0, 0, currNumX, 0, Entity.animStates0.length);
}
if (layer == 1) {
currNumX = new short[Entity.animStates1.length];
System.arraycopy(Entity.animStates1, 0, currNumX, 0, Entity.animStates1.length);
}
if (layer == 3) {
currNumX = new short[Entity.animStates3.length];
System.arraycopy(Entity.animStates3, 0, currNumX, 0, Entity.animStates3.length);
}
if (layer == 4) {
currNumX = new short[Entity.animStates4.length];
System.arraycopy(Entity.animStates4, 0, currNumX, 0, Entity.animStates4.length);
}
if (layer == 5) {
currNumX = new short[Entity.animStates5.length];
System.arraycopy(Entity.animStates5, 0, currNumX, 0, Entity.animStates5.length);
}
if (layer == 6) {
currNumX = new short[Entity.animStates6.length];
System.arraycopy(Entity.animStates6, 0, currNumX, 0, Entity.animStates6.length);
}
for (int j = 0; j < currNumX[base + 1]; j++) {
int groupFrames;
// Tag 3 counts a group; any other tag yields zero frames and consumes no further bytes, as in
// decodeTiles.
switch (Entity.packedData[blocks++]) {
default: groupFrames = 0; break;
case 3:
// Skips the one-byte and 16-bit fields that decodeTiles stores in track fields 1 and 2, then reads
// the 16-bit frame count.
Entity.lastRowIndex++; blocks += 3;
groupFrames = (Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8); Entity.lastPickedCell += groupFrames; blocks += 2;
break;
}
if (groupFrames != 0) {
for (int e = 0; e < groupFrames; e++) {
// The frame key is compared as an unsigned 16-bit number here, 0 to 65535, while decodeTiles
// stores it as a short.
int frameKey = (Entity.packedData[blocks] & 0xff) + ((Entity.packedData[blocks + 1] & 0xff) << 8); if (frameKey > currNumY) currNumY = frameKey;
// partCount is a signed byte, so a count above 127 comes out negative and gives no parts.
blocks += 2; byte partCount = Entity.packedData[blocks++];
for (int k = 0; k < partCount; k++) {
// The payload skipped for each opcode must match what decodeTiles reads: 105 and 62 take 1 byte,
// 106, 61, 63 and 64 take 4, and 65 to 67 and 107 take none. For example, a frame whose two parts
// are 61 and 105 advances blocks by 2 + 1 + (1 + 4) + (1 + 1) = 10 and adds 2 to lastPickedRow.
byte opcode = Entity.packedData[blocks++];
switch (opcode) {
default: break;
case 105: blocks += 1; Entity.lastPickedRow++; break;
case 106: blocks += 4; Entity.lastPickedRow++; break;
case 61: blocks += 4; Entity.lastPickedRow++; break;
case 62: blocks += 1; Entity.lastPickedRow++; break;
case 63: blocks += 4; Entity.lastPickedRow++; break;
case 64: blocks += 4; Entity.lastPickedRow++; break;
case 65: Entity.lastPickedRow++; break;
case 66: Entity.lastPickedRow++; break;
case 67: Entity.lastPickedRow++; break;
case 68: Entity.lastPickedRow++;
case 107: Entity.lastPickedRow++; break;
}
}
}
}
}
// Field 3 gets the largest frame key across the slot's frames; keys 4, 12 and 9 give 12.
if (layer == 2) { Entity.animStates2[base + 3] = (short) currNumY; }
if (layer == 0) { Entity.animStates0[base + 3] = (short) currNumY; }
if (layer == 1) { Entity.animStates1[base + 3] = (short) currNumY; }
if (layer == 3) { Entity.animStates3[base + 3] = (short) currNumY; }
if (layer == 4) { Entity.animStates4[base + 3] = (short) currNumY; }
if (layer == 5) { Entity.animStates5[base + 3] = (short) currNumY; }
if (layer == 6) { Entity.animStates6[base + 3] = (short) currNumY; }
}
// Tracks take 5 shorts per group, keys 3 per frame and commands 5 per counted part; 3 groups, 10
// frames and 25 parts give lengths 15, 30 and 125.
if (layer == 2) {
Entity.animTracks2 = new short[Entity.lastRowIndex * 5];
Entity.animKeys2 = new short[Entity.lastPickedCell * 3];
Entity.animCommands2 = new short[Entity.lastPickedRow * 5];
}
if (layer == 0) {
Entity.animTracks0 = new short[Entity.lastRowIndex * 5];
Entity.animKeys0 = new short[Entity.lastPickedCell * 3];
Entity.animCommands0 = new short[Entity.lastPickedRow * 5];
}
if (layer == 1) {
Entity.animTracks1 = new short[Entity.lastRowIndex * 5];
Entity.animKeys1 = new short[Entity.lastPickedCell * 3];
Entity.animCommands1 = new short[Entity.lastPickedRow * 5];
}
if (layer == 3) {
Entity.animTracks3 = new short[Entity.lastRowIndex * 5];
Entity.animKeys3 = new short[Entity.lastPickedCell * 3];
Entity.animCommands3 = new short[Entity.lastPickedRow * 5];
}
if (layer == 4) {
Entity.animTracks4 = new short[Entity.lastRowIndex * 5];
Entity.animKeys4 = new short[Entity.lastPickedCell * 3];
Entity.animCommands4 = new short[Entity.lastPickedRow * 5];
}
if (layer == 5) {
Entity.animTracks5 = new short[Entity.lastRowIndex * 5];
Entity.animKeys5 = new short[Entity.lastPickedCell * 3];
Entity.animCommands5 = new short[Entity.lastPickedRow * 5];
}
if (layer == 6) {
Entity.animTracks6 = new short[Entity.lastRowIndex * 5];
Entity.animKeys6 = new short[Entity.lastPickedCell * 3];
Entity.animCommands6 = new short[Entity.lastPickedRow * 5 + 5];
}
// The shared tables indexed by layer use the same frame and part sizing as the layer's own key and
// command arrays, so decodeTiles can mirror and copy into them at matching lengths.
Entity.animFramesTable[layer] = new short[Entity.lastPickedCell * 3];
Entity.animFramesTableAlt[layer] = new short[Entity.lastPickedRow * 5 + (layer == 6 ? 5 : 0)];
}
/**
 * True when the box at (bx, by) of size tw by th does not overlap the rectangle from the origin to
 * the screen size. The test passes both rectangles as corner pairs to Engine.rectsOverlap and
 * negates the result.
 */
static boolean isRectClear(int bx, int by, int tw, int th) {
return !Engine.rectsOverlap(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight(), bx, by, bx + tw, by + th);
}
/**
 * Maps typeIndex 2, 3, 4 and 5 to entity kinds 3, 6, 5 and 7 and returns how many of that kind are
 * in entityGrid[x][x2]; any other index returns 10000.
 */
public static int getTypeLimit(int x, int x2, int typeIndex) {
switch (typeIndex) {
case 2: return countEntities(x, x2, 3);
case 3: return countEntities(x, x2, 6);
case 4: return countEntities(x, x2, 5);
case 5: return countEntities(x, x2, 7);
default: return 10000;
}
}
/**
 * Forwards every argument to Entity.create, adding 0 as its last argument.
 */
public static Entity createSprite(int type, int kind, int width,
int height, boolean flip, int tileType, boolean clickable,
int lastTileIdx, boolean visible) {
Entity sprite = Entity.create(type, kind, width, height, flip, tileType,
clickable, lastTileIdx, visible, 0);
return sprite;
}
static boolean canPlace(int left, int top, int right, int bottom, int key) {
return false;
}
/**
 * Counts kind-2 entities in entityGrid[x][1].
 */
public static int countSpawns(int x) {
return countEntities(x, 1, 2);
}
/**
 * Fills the position, offset and prop fields of an existing entity and returns the same object;
 * null in gives null back.
 */
public static Entity initEntity(int left, int top, int right, int offsetX, int offsetY, int gridCol, boolean collides, int sprGroup, Entity obj) {
if (obj == null) {
return null;
}
obj.posX = left;
obj.posY = top;
obj.sortKey = 0;
obj.hitCounter = sprGroup;
// Props is a new six-short array: index 2 is 1 when collides is set and 0 otherwise, indexes 3 and
// 4 are 2, and the rest are 0.
obj.props = new short[6];
obj.props[1] = 0;
obj.props[2] = (short) (collides ? 1 : 0);
obj.props[3] = 2;
obj.props[4] = 2;
obj.sprite = new MediaManager();
obj.posXA = offsetX;
obj.posYA = offsetY;
// Screen coordinates start from the position and add the offsets assigned just above, so left 10
// with offsetX 4 gives screenX 14.
obj.screenX = obj.posX;
obj.screenY = obj.posY;
obj.screenX += obj.posXA;
obj.screenY += obj.posYA;
return obj;
}
/**
 * Counts kind-4 entities in entityGrid[x][1].
 */
public static int countItems(int x) {
return countEntities(x, 1, 4);
}
/**
 * Sizes the grid for fillPathGrid: one header row plus one row per group in the slot, 21 ints
 * each, so a slot with 4 groups gives 5 rows. layer must be 0 to 6, or grid stays null and
 * fillPathGrid throws on it.
 */
public static int[][] createPathGrid(int slotIndex, int layer) {
int lastTotalEntries = slotIndex * 5;
int[][] grid = (int[][]) null;
if (layer == 2) grid = new int[Entity.animStates2[lastTotalEntries + 1] + 1][21];
if (layer == 0) grid = new int[Entity.animStates0[lastTotalEntries + 1] + 1][21];
if (layer == 1) grid = new int[Entity.animStates1[lastTotalEntries + 1] + 1][21];
if (layer == 3) grid = new int[Entity.animStates3[lastTotalEntries + 1] + 1][21];
if (layer == 4) grid = new int[Entity.animStates4[lastTotalEntries + 1] + 1][21];
if (layer == 5) grid = new int[Entity.animStates5[lastTotalEntries + 1] + 1][21];
if (layer == 6) grid = new int[Entity.animStates6[lastTotalEntries + 1] + 1][21];
fillPathGrid(grid, slotIndex, layer);
return grid;
}
/**
 * Scans the whole cell array and skips null entries; x and x2 must be valid indexes into
 * entityGrid.
 */
public static int countEntities(int x, int x2, int typeIndex) {
int count = 0;
int length = Entity.entityGrid[x][x2].length;
for (int i = 0; i < length; i++) {
if (Entity.entityGrid[x][x2][i] != null && Entity.entityGrid[x][x2][i].kind == typeIndex) count++;
}
return count;
}
/**
 * Same test as isRectClear, but with the box centred on (cx, cy). Halving by shift drops an odd
 * pixel, so w 31 at cx 100 spans 85 to 115.
 */
static boolean isCenteredAreaFree(int cx, int cy, int w, int h) {
return !Engine.rectsOverlap(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight(), cx - (w >> 1), cy - (h >> 1), cx + (w >> 1), cy + (h >> 1));
}
/**
 * Row 0 holds 0 and the slot number; each later row k describes track (slot's first track index +
 * k - 1). Column 2 copies track field 2, column 3 is -1 when the track has zero frames and 0
 * otherwise, and columns 0, 1 and 6 are zeroed. entries needs group count + 1 rows of at least 7
 * columns.
 */
public static void fillPathGrid(int[][] entries, int slotNumber, int layer) {
// Offset of header field 4, the slot's first track index.
int animationIdx = slotNumber * 5 + 4;
entries[0][0] = 0;
entries[0][1] = slotNumber;
if (layer == 2) {
for (int k = 1; k < Entity.animStates2[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
// For example, if the slot's first track is 6, row k 2 reads track 7 at animTracks offsets 35 to
// 39.
int n = Entity.animStates2[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks2[n * 5 + 2];
// XOR with 0 leaves the value unchanged, so this only tests track field 3, the frame count, for
// zero.
if ((Entity.animTracks2[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
// The other layers repeat the same steps on their own slot and track tables.
if (layer == 0) {
for (int k = 1; k < Entity.animStates0[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
int n = Entity.animStates0[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks0[n * 5 + 2];
if ((Entity.animTracks0[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
if (layer == 1) {
for (int k = 1; k < Entity.animStates1[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
int n = Entity.animStates1[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks1[n * 5 + 2];
if ((Entity.animTracks1[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
if (layer == 3) {
for (int k = 1; k < Entity.animStates3[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
int n = Entity.animStates3[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks3[n * 5 + 2];
if ((Entity.animTracks3[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
if (layer == 4) {
for (int k = 1; k < Entity.animStates4[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
int n = Entity.animStates4[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks4[n * 5 + 2];
if ((Entity.animTracks4[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
if (layer == 5) {
for (int k = 1; k < Entity.animStates5[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
int n = Entity.animStates5[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks5[n * 5 + 2];
if ((Entity.animTracks5[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
if (layer == 6) {
for (int k = 1; k < Entity.animStates6[slotNumber * 5 + 1] + 1; k++) {
entries[k][0] = 0;
entries[k][1] = 0;
int n = Entity.animStates6[animationIdx] + (k - 1);
entries[k][2] = Entity.animTracks6[n * 5 + 2];
if ((Entity.animTracks6[n * 5 + 3] ^ 0) == 0) { entries[k][3] = -1; } else { entries[k][3] = 0; }
entries[k][6] = 0;
}
}
}
/**
 * Handles one touch at screen point (mouseX, mouseY). It returns early while a menu is open or
 * when a required target does not match, may scroll and clamp the cursor, then acts by
 * Entity.currentMode: mode 0 hits sprites, units or map tiles, mode 1 picks and drags a focus
 * unit, and mode 2 places it. Unless a branch returns first, it ends by setting
 * Entity.flagRunning, which the next mode-1 click reads.
 */
static void handleClick(int mouseX, int mouseY) {
// Camera offset is taken before any scrolling below
int mx0 = GameScreen.cameraX;
int my0 = GameScreen.cameraY;
if (GameScreen.menuDepth > 0) return;
// In state 11, a touch on a sprite found with lookup mode 2 is dropped unless it has the required
// kind and, when a required target is set, is that same entity. A touch on empty space passes
// through.
if (GameScreen.currentState == 11) {
Entity target = CollisionUtil.findSpriteAt(mouseX, mouseY, 2);
if (GameScreen.requiredKind >= 0 && target != null) {
if (target.kind != GameScreen.requiredKind) return;
if (GameScreen.requiredTarget != null && GameScreen.requiredTarget != target) return;
}
}
// When the cursor is not ready, the camera scrolls toward the clamped cursor. The cursor is then
// held between 0 and 30 pixels inside the right edge, and between 44 from the top and 70 from the
// bottom; on a 240 by 320 screen that is x 0 to 210 and y 44 to 250.
if (!GameScreen.isCursorReady()) {
GameLoop.scrollCamera(GameScreen.getCursorClampX(), GameScreen.getCursorClampY() );
if (GameScreen.cursorX < 0) GameScreen.cursorX = 0;
if (GameScreen.cursorX > Screen.width - 30) GameScreen.cursorX = Screen.width - 30;
if (GameScreen.cursorY < 44) GameScreen.cursorY = 44;
if (GameScreen.cursorY > Screen.height - 30 - 40) GameScreen.cursorY = (Screen.height - 30) - 40;
GameScreen.cursorValid = true;
}
int worldX = 0; int worldY = 0;
// The world point uses the camera offset captured on entry, so a scroll above does not change
// which map point this touch refers to.
worldX = mouseX + mx0;
worldY = mouseY + my0;
switch (Entity.currentMode) {
case 0:
// Mode 0 acts only while the cursor is held; otherwise only the final flagRunning update runs.
if (GameScreen.isCursorHeld()) {
// Walks sprites from the highest index down. A kind-11 hit, or a kind-15 hit that also passes the
// (1, 1) test, ends the click.
for (int i = GameScreen.spriteCount - 1; i >= 0; i--) {
Entity entry = GameScreen.sprites[i];
if (GameScreen.sprites[i] != null) {
if (entry.kind == 11) {
Entity candidate = GameScreen.sprites[i];
if (CollisionUtil.hitsTile(candidate, mouseX, mouseY)) {
ActorHandler.advanceAlternate(candidate);
Entity.dragging = true; return;
}
} else
if (entry.kind == 15) {
Entity candidate = GameScreen.sprites[i];
// The (2, 3) test only clears the selection and sets autoPlay; the stage advances only when the
// (1, 1) test also hits, and otherwise the loop continues.
if (CollisionUtil.hitsSprite(candidate, mouseX, mouseY, 2, 3)) {
MapActions.clearSelectionState();
Entity.autoPlay = true;
if (CollisionUtil.hitsSprite(candidate, mouseX, mouseY, 1, 1)) {
ActorHandler.advanceStage(candidate);
return;
}
}
}
}
}
// Looks up a unit under the point. A pending required kind must match or the click is dropped; a
// match clears the requirement and dispatches event 23.
Unit unit = CollisionUtil.findSpriteAt(mouseX, mouseY, 2);
if (GameScreen.requiredKind >= 0 && unit != null) {
if (unit.kind != GameScreen.requiredKind) return;
GameScreen.requiredKind = -1;
LevelLogic.dispatchEvent(23, -1, -1, -1);
}
// Touching empty space with no pending requirement deselects, drops any held item and may queue a
// map action.
if (unit == null && GameScreen.requiredKind < 0) {
MapActions.clearSelectionState();
if (GameScreen.heldItem != null) ActorHandler.dropItem(GameScreen.heldItem, false);
GameScreen.selectedIndex = -1;
// The tile value packs a type in the low byte and a value in bits 16 to 31, so 0x00050001 gives
// type 1 and value 5.
int tx2 = MapRenderer.getTileValue(worldX, worldY);
if (tx2 != -1) {
// autoPlay, possibly just set by a kind-15 hit above, prevents queuing.
if (!Entity.autoPlay) {
int t2 = tx2 & 255;
int value = (tx2 >> 16) & '\uffff';
switch (t2) {
case 1:
// Only type-1 tiles queue an action, and only when the value is not 253 or 254 and the player unit
// is ready; the value is narrowed to a byte.
if (value != 253 && value != 254 && GameScreen.isPlayerUnitReady()){
GameScreens.queueAction((byte) value, worldX, worldY);}break;
}
}
}
return;
}
// Empty space while a requirement is pending is ignored; otherwise the touched unit handles the
// touch and pending keys are cleared.
if (unit == null && GameScreen.requiredKind >= 0) return;
unit.onTouchAction();
Engine.clearKeys();
}
break;
case 1:
// Mode 1 stores the isometric projection of the touch point in counterC and counterD.
Entity.counterC = IsoProjection.isoScreenX( mouseX, mouseY );
Entity.counterD = IsoProjection.isoScreenY( mouseX, mouseY );
// With no focus unit, the selected unit, or else the unit under the point from lookup mode 1,
// becomes the focus.
if (Entity.focusUnit == null) {
Unit unit = null;
unit = Entity.selectedUnit != null ? Entity.selectedUnit : CollisionUtil.findSpriteAt(mouseX, mouseY, 1);
if (unit != null) {
if (unit != null) {
// Drag bounds are the unit's bounds shifted by the camera and widened by 48 on each side
// horizontally and 24 vertically; a left edge of 100 with cameraX 20 gives 72.
GameScreen.dragBounds[0] = unit.bounds[0] + GameScreen.cameraX - 48;
GameScreen.dragBounds[1] = unit.bounds[1] + GameScreen.cameraY - 24;
GameScreen.dragBounds[2] = unit.bounds[2] + GameScreen.cameraX + 48;
GameScreen.dragBounds[3] = unit.bounds[3] + GameScreen.cameraY + 24;
Entity.focusUnit = unit;
MapLoader.setViewOffsets(Entity.focusUnit.posX, Entity.focusUnit.posY, Entity.focusUnit.size);
Entity.focusUnit.setMode((byte) 5);
Entity.accumulatorA = Entity.focusUnit.posX;
Entity.accumulatorB = Entity.focusUnit.posY;
Entity.flagPaused = false;
// View offsets are set again after clearing the radius, and the view is then centred on the unit.
TileGrid.clearRadius(Entity.focusUnit.posX, Entity.focusUnit.posY, Entity.focusUnit.size);
MapLoader.setViewOffsets(Entity.focusUnit.posX, Entity.focusUnit.posY, Entity.focusUnit.size);
MapLoader.centerViewOn(Entity.focusUnit);
}
}
}
// flagRunning holds the previous click's isBlocked result. When set, the focus unit snaps to the
// world point; otherwise the touch is recorded and only a kind-8 focus unit snaps.
if (Entity.flagRunning) {
TileGrid.snapActorTo(Entity.focusUnit, worldX, worldY);
} else {
CollisionUtil.recordTouch( mouseX, mouseY );
if (Entity.focusUnit != null && Entity.focusUnit.kind == 8) TileGrid.snapActorTo(Entity.focusUnit, worldX, worldY);
}
// While paused the click ends here, so flagRunning keeps its previous value.
if (Entity.paused) return;
break;
case 2:
if (Entity.focusUnit != null) {
// Mode 2 places the focus unit, if there is one, at the world point.
TileGrid.placeActorAt(Entity.focusUnit, worldX, worldY);
}
break;
default: break;
}
// Stores whether the screen point is blocked for the current focus unit; the next mode-1 click
// reads it.
if (CollisionUtil.isBlocked( mouseX, mouseY, Entity.focusUnit)) Entity.flagRunning = true; else Entity.flagRunning = false;
}
}
