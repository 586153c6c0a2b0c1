/*
 * Runnable that starts the EventSender service through the controller's context, using an explicit
 * Intent with no action or extras.
 */
package com.e.a.task;

import android.content.Intent;

class StartServiceTask implements Runnable
{
  final AgentController controller;

  StartServiceTask(AgentController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    Intent i = new Intent();
    i.setClass(this.controller.context, com.analytics.agent.service.EventSender.class);
    this.controller.context.startService(i);
  }
}
