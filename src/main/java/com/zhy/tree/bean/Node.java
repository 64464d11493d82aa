package com.zhy.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tree: the values read from the annotated fields of a data object, and its place in the tree.
 */
public class Node
{
	private String id;
	private String pid;
	private String label;
	private String deviceId;
	private String channelid;
	private String status;

	private Node parent;
	/**
	 * A live list: callers that add to it change the tree.
	 */
	private List<Node> children = new ArrayList<Node>();
	private boolean expand = false;

	/**
	 * 层级：根为0，子节点为父节点加1
	 */
	public int getLevel()
	{
		// Computed on each call by walking up to the root.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isLeaf()
	{
		return children.isEmpty();
	}

	/**
	 * True when every ancestor is expanded, so the node shows in the list.
	 */
	public boolean isParentExpand()
	{
		// Roots always show.
		return parent == null || (parent.isExpand() && parent.isParentExpand());
	}

	public boolean isExpand()
	{
		return expand;
	}

	/**
	 * Collapsing a node also collapses everything below it.
	 */
	public void setExpand(boolean expand)
	{
		this.expand = expand;
		if (!expand)
		{
			// Recurses through all descendants; expanding opens only this node, so children
			// reappear collapsed.
			for (Node child : children)
			{
				child.setExpand(false);
			}
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getPid()
	{
		return pid;
	}

	public void setPid(String pid)
	{
		this.pid = pid;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public String getChannelid()
	{
		return channelid;
	}

	public void setChannelid(String channelid)
	{
		this.channelid = channelid;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setParent(Node parent)
	{
		this.parent = parent;
	}

	public List<Node> getChildren()
	{
		return children;
	}
}
