package com.zhy.tree.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of data objects as a tree built from their fields marked with the TreeNode* annotations
 * (id, pid, label, device id, channel id, status): a node whose pid names no other node's id is a root.
 * Only nodes whose ancestors are all expanded are rows of the list; a click on a row expands or
 * collapses it, then tells the OnTreeNodeClickListener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected ListView mTree;
	/** 所有节点，按树的先序排列 */
	protected List<Node> mAllNodes = new ArrayList<Node>();
	/** 当前显示的节点 */
	protected List<Node> mNodes = new ArrayList<Node>();

	private Node mSelectNode;
	private OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener
	{
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener)
	{
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * @param defaultExpandLevel nodes above this level start expanded (0: only the roots show)
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalAccessException
	{
		this.mContext = context;
		this.mTree = mTree;

		// 由注解字段生成节点，按 id 建立父子关系
		List<Node> nodes = new ArrayList<Node>();
		Map<String, Node> byId = new LinkedHashMap<String, Node>();
		for (T t : datas)
		{
			Node node = toNode(t);
			nodes.add(node);
			// The first node with a given id is the one children attach to; later duplicates and
			// nodes with a null id still show but get no children.
			if (node.getId() != null && !byId.containsKey(node.getId()))
			{
				byId.put(node.getId(), node);
			}
		}
		List<Node> roots = new ArrayList<Node>();
		for (Node node : nodes)
		{
			Node parent = node.getPid() == null ? null : byId.get(node.getPid());
			// A null or unknown pid, or a pid equal to the node's own id, makes a root.
			if (parent == null || parent == node)
			{
				roots.add(node);
			}
			else
			{
				node.setParent(parent);
				parent.getChildren().add(node);
			}
		}
		// mAllNodes ends up in pre-order: roots in input order, each followed by its subtree.
		for (Node root : roots)
		{
			addInOrder(root, defaultExpandLevel);
		}
		// Has to run after mAllNodes is filled.
		refreshVisible();

		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions outside the shown nodes are ignored.
				if (position < 0 || position >= mNodes.size())
				{
					return;
				}
				Node node = mNodes.get(position);
				// The node is toggled before the listener runs, so the listener sees the new
				// state.
				expandOrCollapse(node);
				if (onTreeNodeClickListener != null)
				{
					onTreeNodeClickListener.onClick(node, position);
				}
			}
		});
	}

	private Node toNode(T t) throws IllegalAccessException
	{
		Node node = new Node();
		// Only fields declared on the data class itself are read, not inherited ones; if several
		// fields carry the same annotation, the last one read wins.
		for (Field f : t.getClass().getDeclaredFields())
		{
			if (f.getAnnotation(TreeNodeId.class) != null)
				node.setId(read(f, t));
			if (f.getAnnotation(TreeNodePid.class) != null)
				node.setPid(read(f, t));
			if (f.getAnnotation(TreeNodeLabel.class) != null)
				node.setLabel(read(f, t));
			if (f.getAnnotation(TreeNodeDeviceID.class) != null)
				node.setDeviceId(read(f, t));
			if (f.getAnnotation(TreeNodeChnnelID.class) != null)
				node.setChannelid(read(f, t));
			if (f.getAnnotation(TreeNodeStatus.class) != null)
				node.setStatus(read(f, t));
		}
		return node;
	}

	private static String read(Field f, Object t) throws IllegalAccessException
	{
		// Lets private fields be read.
		f.setAccessible(true);
		Object value = f.get(t);
		// Any value is kept as its toString(); null stays null.
		return value == null ? null : value.toString();
	}

	private void addInOrder(Node node, int defaultExpandLevel)
	{
		// E.g. 1 opens the roots so their children show; 0 opens nothing.
		node.setExpand(node.getLevel() < defaultExpandLevel);
		mAllNodes.add(node);
		for (Node child : node.getChildren())
		{
			addInOrder(child, defaultExpandLevel);
		}
	}

	private void refreshVisible()
	{
		// Rebuilt in place; the list only redraws after notifyDataSetChanged.
		mNodes.clear();
		for (Node node : mAllNodes)
		{
			if (node.isParentExpand())
			{
				mNodes.add(node);
			}
		}
	}

	/**
	 * 展开或收起一个父节点
	 */
	public void expandOrCollapse(Node node)
	{
		if (node.isLeaf())
		{
			return;
		}
		// Collapsing also collapses all descendants, so reopening shows only the direct children.
		node.setExpand(!node.isExpand());
		refreshVisible();
		notifyDataSetChanged();
	}

	/**
	 * Marks the row at this position as the chosen one; it stays chosen while the tree opens and closes.
	 */
	public void setSelectItem(int position)
	{
		// Keeps the node rather than the position, so the choice stays on the same row as rows
		// shift; an out-of-range position clears it.
		mSelectNode = position >= 0 && position < mNodes.size() ? mNodes.get(position) : null;
	}

	protected boolean isSelectItem(Node node)
	{
		return node != null && node == mSelectNode;
	}

	@Override
	public int getCount()
	{
		return mNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getConvertView(mNodes.get(position), position, convertView, parent);
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
