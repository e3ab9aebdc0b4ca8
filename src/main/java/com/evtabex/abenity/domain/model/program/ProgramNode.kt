package com.evtabex.abenity.domain.model.program

/**
 * A node in the program tree; [children] holds its sub-nodes.
 */
class ProgramNode(
    var id: Long,
    var parentId: Long,
    var title: String?,
    var description: String?,
    var imageUrl: String?,
    var tags: ArrayList<String>?,
    var createdAt: Long,
    var sortOrder: Int,
    var children: List<ProgramNode>?
)
