package com.e.a.task;

class SendTask implements Runnable
{
  final AgentController controller;

  SendTask(AgentController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run() {
    // The only task here that processes operateType.
    this.controller.process(this.controller.operateType);
  }
}
