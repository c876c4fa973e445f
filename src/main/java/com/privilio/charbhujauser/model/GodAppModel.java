package com.privilio.charbhujauser.model;

/**
 * One entry of GodAppListModel's result list; nothing reads a member of it.
 */
public class GodAppModel {
}
