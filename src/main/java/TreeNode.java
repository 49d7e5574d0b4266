/**
 * A mutable tree whose nodes hold a type, short values and child links, with byte serialization,
 * search and child editing. toBytes writes each node's record and then its children's subtrees in
 * order, and fromBytes reads that order back through readTree, whose recursion shares one int
 * cursor. findNode and removeChild match a node on values[0] together with nodeType, while countAt
 * and maxValueAt walk all reachable nodes. buildRows turns one child's own children into 21-column
 * int rows.
 */
class TreeNode implements SpriteIds {

	/**
	 * findNode, removeChild and maxValueAt compare values[0]; fillRows reads values[2] of each
	 * grandchild, so each of those needs a non-null node with three or more values.
	 */
	short[] values;
	/**
	 * Can hold null slots: readNode allocates childCount nulls that readTree's addChild calls then
	 * fill.
	 */
	TreeNode[] children;
	TreeNode parent;
	/**
	 * childCount counts slots, null ones included; nodeType picks the field width through
	 * widthCode.
	 */
	short childCount, nodeType;

	/**
	 * Needs at least children[child].childCount + 1 rows of 21 columns, as buildRows allocates.
	 * Row 0 gets only columns 0 and 1; row i describes grandchild i - 1.
	 */
	public void fillRows(int[][] rows, int child) {
		int i;
		TreeNode child_node = children[child];

		// add the parent

		rows[0][0] = 0;

		rows[0][1] = child;

		// add the children: column 2 takes the child's third value,
		// column 3 is -1 for a child without children of its own
		for (i = 1; i < (child_node.childCount + 1); i++) {
			rows[i][0] = 0;
			rows[i][1] = 0;
			rows[i][7] = 0;
			rows[i][8] = 0;
			rows[i][4] = 0;
			rows[i][5] = 0;
			rows[i][9] = 0;
			rows[i][10] = 0;

			// Columns 11 to 14 get Engine.toFixed(100) and columns 19 and 20
			// Engine.toFixed(255); the other columns of a child row are 0 unless set below.
			rows[i][13] = Engine.toFixed(100);
			rows[i][14] = Engine.toFixed(100);
			rows[i][11] = Engine.toFixed(100);
			rows[i][12] = Engine.toFixed(100);

			rows[i][15] = 0;
			rows[i][16] = 0;
			rows[i][17] = 0;
			rows[i][18] = 0;

			rows[i][19] = Engine.toFixed(255);
			rows[i][20] = Engine.toFixed(255);
			rows[i][2] = child_node.children[i - 1].values[2];

			if (child_node.children[i - 1].childCount == 0) {
				rows[i][3] = -1;
			} else {
				rows[i][3] = 0;
			}
			rows[i][6] = 0;
		}

	}

	/**
	 * Example: a child with 3 children of its own yields a 4 by 21 table, row 0 for that child and
	 * rows 1 to 3 for its children.
	 */
	public int[][] buildRows(int child) {
		int[][] rows;

		// build the memory

		rows = new int[children[child].childCount + 1][21];

		fillRows(rows, child);

		return rows;
	}

	public void walkTree(TreeNode n) {
		walkTreeAtDepth(n, 0);
	}

	public void walkTreeAtDepth(TreeNode n, int depth) {

		n.indent(depth);
		for (int i = 0; i < n.childCount; i++) {
			if (n.children[i] != null) {
				walkTreeAtDepth(n.children[i], depth + 1);
			}
		}
	}

	public void indent(int depth) {
		String s = "";
		for (int i = 0; i < depth; i++) {
			s = s + "\t";
		}
		if (parent != null) {
		}
		for (int i = 0; i < values.length; i++) {
		}
	}

	public static byte[] toBytes(TreeNode n) {
		// serialize the tree
		return n.serializeTree(n, null);
	}

	/**
	 * pos is a one-element array so every nested readTree call advances the same cursor; the new
	 * node serves only to call readTree.
	 */
	public static TreeNode fromBytes(byte[] b) {
		TreeNode n = new TreeNode();

		int[] pos = new int[1];
		pos[0] = 0;
		return n.readTree(b, pos);
	}

	public TreeNode readTree(byte[] b, int[] pos) {
		TreeNode n;

		// readNode leaves the cursor unmoved, so the record's size is added before children are
		// parsed; otherwise each child would re-read the parent's bytes.
		n = readNode(b, pos);
		pos[0] += n.readNodeSize(b, pos);
		for (int i = 0; i < n.childCount; i++) {
			// readNode's children array is all null, so addChild fills slots in order without
			// growing it, and sets each child's parent.
			n.addChild(readTree(b, pos));
		}

		return n;
	}

	/**
	 * Returns b followed by this subtree's records; each append allocates a new array and copies
	 * all bytes written so far.
	 */
	public byte[] serializeTree(TreeNode n, byte[] b) {
		byte[] node_b;

		node_b = n.encodeNode();
		byte[] tree_b;

		if (b != null) {
			tree_b = new byte[(node_b.length + b.length)];
		} else {
			tree_b = new byte[node_b.length];
		}

		try {
			if (b != null) {
				Engine.arrayCopy(b, 0, tree_b, 0, b.length);
			}
		} catch (Exception e) {
		}

		try {

			if (b != null) {
				Engine.arrayCopy(node_b, 0, tree_b, b.length, node_b.length);
			} else {
				Engine.arrayCopy(node_b, 0, tree_b, 0, node_b.length);
			}
		} catch (Exception e) {
		}

		for (int i = 0; i < n.childCount; i++) {
			if (n.children[i] != null) {
				tree_b = n.serializeTree(n.children[i], tree_b);
			}
		}

		return tree_b;
	}

	/**
	 * Example with width code 2 and three values: value_size 4, so 1 + (2 + 3) * 4 = 21 bytes,
	 * with type at 0, child count at 1, value count at 5 and values at 9, 13 and 17.
	 */
	public byte[] encodeNode() {
		// first byte of the array is the node type, which decides the value storage size
		// next value_size bytes: number of children
		// next value_size bytes: number of values
		// then value_size bytes for each value

		int value_size = 0, size = 2;

		switch (TreeNode.widthCode(nodeType)) {
			case 0:
				value_size = 1;
				break;

			case 1:
				value_size = 2;
				break;
			case 2:
				value_size = 4;
				break;
			case 3:
				value_size = 8;
				break;
		}

		byte[] b = new byte[1 + (size + values.length) * value_size];

		switch (TreeNode.widthCode(nodeType)) {
			case 0:
				// The (byte) cast keeps only the low 8 bits of nodeType.
				Engine.writeByte(b, 0, (byte) nodeType);
				Engine.writeByte(b, 1, (byte) childCount);
				Engine.writeByte(b, 2, (byte) values.length);

				for (int i = 0; i < values.length; i++) {
					Engine.writeByte(b, ((2 + 1) + i), (byte) values[i]);
				}
				break;
			case 1:
				Engine.writeByte(b, 0, (byte) nodeType);
				Engine.writeShort(b, 1, (short) childCount);
				Engine.writeShort(b, 3, (short) values.length);

				for (int i = 0; i < values.length; i++) {
					Engine.writeShort(b, ((5) + (i * 2)), (short) values[i]);
				}
				break;
			case 2:
				Engine.writeByte(b, 0, (byte) nodeType);
				Engine.writeInt(b, 1, childCount);
				Engine.writeInt(b, 5, values.length);

				for (int i = 0; i < values.length; i++) {
					Engine.writeInt(b, ((9) + (i * 4)), values[i]);
				}
				break;
			case 3:
				Engine.writeByte(b, 0, (byte) nodeType);
				Engine.writeLong(b, 1, childCount);
				Engine.writeLong(b, 9, values.length);

				for (int i = 0; i < values.length; i++) {
					Engine.writeLong(b, ((17) + (i * 8)), values[i]);
				}
				break;
		}

		return b;
	}

	// bytes taken by the node at pos[0]: type byte, child and value counts, then the values
	public int readNodeSize(byte[] b, int[] pos) {
		// Mirrors encodeNode: 1 type byte plus two 4-byte counts makes 9, plus 4 per value, so 3
		// values give 21. Uses this node's nodeType, so call it on the node readNode returned.
		int size = 1, value_size = 0;
		int s = -1;
		long l = -1L;

		switch (TreeNode.widthCode(nodeType)) {
			case 0:
				value_size = 1;
				break;
			case 1:
				value_size = 2;
				break;
			case 2:
				value_size = 4;
				break;
			case 3:
				value_size = 8;
				break;
		}

		size += (value_size * 2);

		switch (TreeNode.widthCode(nodeType)) {
			case 0:
				s = Engine.readByte(b, ((value_size + 1) + pos[0]));
				size = size + (value_size * s);
				break;
			case 1:
				s = Engine.readShort(b, ((value_size + 1) + pos[0]));
				size = size + (value_size * s);
				break;
			case 2:
				s = Engine.readInt(b, ((value_size + 1) + pos[0]));
				size = size + (value_size * s);
				break;
			case 3:
				l = Engine.readLong(b, ((value_size + 1) + pos[0]));
				size = (int) (size + (value_size * l));
				break;
		}

		return size;

	}

	public TreeNode readNode(byte[] b, int[] pos) {
		TreeNode n;

		short[] values = null;

		short node_type, node_type_size, child_count = 0, value_count = 0;

		node_type = (short) Engine.readByte(b, (pos[0] + 0));
		// size of both the value count and child node count, depends on the
		// node type

		node_type_size = (short) widthCode(node_type);

		switch (node_type_size) {
			case 0:
				child_count = (short) Engine.readByte(b, (pos[0] + 1));
				value_count = (short) Engine.readByte(b, ((1 + 1) + pos[0]));
				values = new short[value_count];
				for (int i = 0; i < values.length; i++) {
					values[i] = (short) Engine.readByte(b, (((1 + 1) + 1) + i + pos[0]));
				}
				break;
			case 1:
				child_count = Engine.readShort(b, (pos[0] + 1));
				value_count = Engine.readShort(b, ((2 + 1) + pos[0]));
				values = new short[value_count];
				for (int i = 0; i < values.length; i++) {
					values[i] = Engine.readShort(b, (((2 + 1) + 2) + (i * 2) + pos[0]));
				}
				break;
			case 2:
				// Counts and values are narrowed to short, dropping the high bits of anything
				// outside that range.
				child_count = (short) Engine.readInt(b, (pos[0] + 1));
				value_count = (short) Engine.readInt(b, ((4 + 1) + pos[0]));
				values = new short[value_count];
				for (int i = 0; i < values.length; i++) {
					values[i] = (short) Engine.readInt(b, (((4 + 1) + 4) + (i * 4) + pos[0]));
				}
				break;
			case 3:
				child_count = (short) Engine.readLong(b, (pos[0] + 1));
				value_count = (short) Engine.readLong(b, ((8 + 1) + pos[0]));
				values = new short[value_count];
				for (int i = 0; i < values.length; i++) {

					values[i] = (short) Engine.readLong(b, (((8 + 1) + 8) + (i * 8) + pos[0]));
				}
				break;
		}

		n = new TreeNode();
		n.nodeType = node_type;
		n.childCount = child_count;
		n.values = new short[value_count];
		n.children = new TreeNode[child_count];

		for (int i = 0; i < n.childCount; i++) {
			n.children[i] = null;
		}

		try {
			Engine.arrayCopy(values, 0, n.values, 0, values.length);
		} catch (Exception e) {
		}

		return n;
	}

	/**
	 * Pre-order search returning the first node whose values[0] is id and whose nodeType is type,
	 * or null. Each visited node needs at least one value.
	 */
	public TreeNode findNode(TreeNode n, int id, int type) {
		if (n.values[0] == id && n.nodeType == type) {
			return n;
		}

		for (int i = 0; i < n.childCount; i++) {
			if (n.children[i] != null) {
				TreeNode ret = findNode(n.children[i], id, type);
				if (ret != null && ret.values[0] == id && ret.nodeType == type) {
					return ret;
				}
			}
		}

		return null;
	}

	/**
	 * Largest values[0] among nodes whose nodeType equals index, starting from 0: matches holding
	 * 3, 7 and 5 give 7, while no match or only negatives give 0.
	 */
	public static int maxValueAt(TreeNode n, int index) {
		int[] max = new int[1];
		max[0] = 0;
		n.collectMaxValue(n, index, max);
		return max[0];
	}

	public void collectMaxValue(TreeNode n, int index, int[] max) {
		if (n.nodeType == index) {
			if (max[0] <= n.values[0]) {
				max[0] = n.values[0];
			}
		}

		for (int i = 0; i < n.childCount; i++) {
			if (n.children[i] != null) {
				collectMaxValue(n.children[i], index, max);
			}
		}
	}

	public static int countAt(TreeNode n, int type) {
		int[] count = new int[1];
		count[0] = 0;
		n.collectCount(n, type, count);
		return count[0];
	}

	public void collectCount(TreeNode n, int type, int[] count) {
		if (n.nodeType == type) {
			count[0]++;
		}

		for (int i = 0; i < n.childCount; i++) {
			if (n.children[i] != null) {
				collectCount(n.children[i], type, count);
			}
		}
	}

	/**
	 * Removes the first child matching id and type and shrinks children by one. Each slot below
	 * childCount must be non-null, since the loop reads every slot it reaches.
	 */
	public boolean removeChild(int id, int type) {
		int i = 0,j =0;
		TreeNode[] new_array;
		boolean removed = false;

		for (i = 0; i < childCount && !removed ; i++) {
			if (children[i].values[0] == id && children[i].nodeType ==type) {
				children[i] = null;
				removed = true;
			}
		}
		
		// The loop's i++ runs once more after the match before the condition stops it, so i - 1 is
		// the matched slot.
		i=i-1;
		
		if (removed) {
			childCount--;

			new_array = new TreeNode[childCount];
			
			if (i != 0) {
				try {
					Engine.arrayCopy(children, 0, new_array, 0, i);
				} catch (Exception e) {
				}
			}

			// Example: 4 children with the match at 1 leave childCount 3; children[0] went to slot
			// 0, and children[2] and children[3] go to slots 1 and 2. Skipped when the last slot
			// matched.
			if (i != childCount) {
				try {
					Engine.arrayCopy(children, i + 1, new_array, i, childCount - i );
				} catch (Exception e) {
				}
			}

			children = new_array;
		}
		
		return removed;
	}

	/**
	 * Puts c in the first null slot, leaving childCount unchanged, or else grows children by one
	 * and appends c. With no children it first makes one null slot, so c lands at index 0 and
	 * childCount becomes 1.
	 */
	public void addChild(TreeNode c) {
		TreeNode[] new_array;

		boolean done = false;

		c.parent = this;

		if (childCount == 0) {
			childCount = 1;
			children = new TreeNode[childCount];
			children[0] = null;
		}

		for (int i = 0; i < childCount; i++) {
			if (children[i] == null) {
				done = true;
				children[i] = c;
				break;
			}
		}

		if (!done) {
			new_array = new TreeNode[childCount + 1];

			try {
				Engine.arrayCopy(children, 0, new_array, 0, childCount);
			} catch (Exception e) {
			}

			children = new_array;
			children[childCount] = c;
			childCount++;
		}

	}

	// every node type is stored with 4-byte values
	public static int widthCode(int code) {
		// Ignores code; every type gets width code 2, so encodeNode, readNodeSize and readNode
		// always take their 4-byte branch.
		switch (code) {
			default:
				return 2;
				
		}
		
	}
}
